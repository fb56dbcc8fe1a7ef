/*
 * Builds fee code strings and turns ints into uppercase hex text: getDecToHexString calls DtoX,
 * which assembles digits with chang, then pads or trims the result to a fixed width.
 */
package com.branovex.webfee.common;

public class DecToHex {
	/**
	 * The parts are joined with no separators; amounts below 10 get a leading zero, so 5 becomes
	 * "05", while 123 stays three digits.
	 */
	public static String getFeeCode(int in_amount,String in_channelid,String in_appid,String gamseuserid,String serial)
	{
		
		
		String pattern = "%1$s%2$s%3$s%4$s%5$s%6$s%7$s";
		String inAmount=null;
		if(in_amount<10)
		{
			inAmount="0"+in_amount;
		}
		else{
			inAmount=in_amount+"";
		}
		String strVal = "11"; 
		
		return String.format(pattern, inAmount,strVal, in_channelid, in_appid,"12032100900101MC099182000000000000",gamseuserid,serial);
		
	}
	
	
	//传入字符串数组的长度，转换的10进制数
	public static String getDecToHexString(String[] temp,int num,int value) {
		Integer.toHexString(value) ;
		// A shorter result is right-aligned into temp, whose leading slots stay as padding, so
		// temp needs at least num entries and is modified: 255 with num 4 and temp of "0"s gives
		// "00FF". A result that is not shorter keeps its first num digits, so 256 with num 2 gives
		// "10".
		String des = DtoX(value) ;
		
		//转换后的值比制定位补长
		if(des.length() < num){
			int j = des.length() -1 ;
			int r = num-1 ;
			while(r >= 0 && j >= 0){
				if (j >= 0) {
					temp[r] = String.valueOf(des.charAt(j)) ;
				}
				r-- ;
				j-- ;
			}
			des = "" ;
			for(int k =0 ;k< num; k++){
				des = des+ temp[k] ;
			}
			return des;
		}
		
		
		//转换后的值不短于指定位数时截取
		des = des.substring(0, num) ;
		return des;
	}
	
	public static String DtoX(int n){
		String[] m ;
		int num =n ;
		String x ;
		
		// Counts the digits after the first into s, fills m least significant first, then prepends
		// the top digit and appends m in reverse: 300 fills m with "C" then "2" and returns "12C".
		if (num >= 16) {			
			int i = 0 ;
			int s = 0 ;
			int f = n ;
			
			while (f >= 16) {
				f = f/16 ;
				s++ ;
			} 
			
			m = new String[s] ;
			while(n >= 16) {
				m[i] = DecToHex.chang(n % 16) ;
				n = n/16 ;
				if (n < 16) {
					x = DecToHex.chang(n) ;
					for (int k = m.length - 1; k >= 0; k--) {
						x += m[k] ;
					}
					return x ;
				}
				i++ ;
			}
		
		x = chang(n) ;
		return x ;
		
		}
		
		x = chang(num) ;
		return x ;
	}
	
	/**
	 * Only 0 to 15 give a single hex digit; any other value comes back as its decimal text.
	 */
	public static String chang(int x){
		String y ;
		switch(x){
			case 10: 
				y = "A";
				break ;
			case 11: 
				y = "B" ;
				break ;
			case 12: 
				y = "C" ;
				break ;
			case 13: 
				y = "D" ;
				break ;
			case 14: 
				y ="E" ;
				break ;
			case 15: 
				y = "F" ;
				break ;
			default:
				y = x+"" ;
		}
		return y ;
	}
}
