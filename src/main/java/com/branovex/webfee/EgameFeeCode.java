/*
 * Fixed price points in yuan, grouped into lists per channel, with checks on whether an amount or
 * code fits a channel. The SMS checks match exact prices, while the card checks only test a range
 * and the CARDPAY flag. ALIPAY, CARDPAY and HANDPAY are public and mutable, so changing them turns
 * those checks on or off for every caller.
 */
package com.branovex.webfee;

/**
 * 计费代码
 */

public enum EgameFeeCode {
	ONE_YUAN("1元", 1),
	TWO_YUAN("2元", 2), 
	FIVE_YUAN("5元", 5), 
	TEN_YUAN("10元", 10), 
	FIFTEEN_YUAN("15元", 15), 
	TWENTY_YUAN("20元", 20), 
	THIRTY_YUAN("30元", 30), 
	FOURTY_YUAN("40元", 40), 
	FIFTY_YUAN("50元", 50), 
	SIXTY_YUAN("60元", 60), 
	SEVENTY_YUAN("70元", 70), 
	EIGHTY_YUAN("80元", 80), 
	NINETY_YUAN("90元", 90), 
	HUNDRED_YUAN("100元", 100),
	HUNDRED_FIFTY_YUAN("150元", 150),
	TWO_HUNDRED_YUAN("200元", 200),
	TWO_HUNDRED_FIFTY_YUAN("250元", 250),
	THREE_HUNDRED_YUAN("300元", 300), 
	THREE_HUNDRED_FIFTY_YUAN("350元", 350), 
	FOUR_HUNDRED_YUAN("400元", 400), 
	FOUR_HUNDRED_FIFTY_YUAN("450元", 450), 
	FIVE_HUNDRED_YUAN("500元", 500);

	/**
	 * The SMS prices 1, 2, 5, 10, 15 and 20 that isSmsFeeMoney and isSmsFeeCode search; the getter
	 * returns this array itself, so writes to it change the shared list.
	 */
	private static EgameFeeCode[] mSmsFeeCodes = new EgameFeeCode[] {
		ONE_YUAN, TWO_YUAN, FIVE_YUAN, TEN_YUAN, FIFTEEN_YUAN, TWENTY_YUAN, 
		};

	public static EgameFeeCode[] getSmsFeeCodes() {
		return mSmsFeeCodes;
	}

	/**
	 * Card values offered per operator; the range checks below do not consult these arrays.
	 */
	private static EgameFeeCode[] mChinaMobileCards = new EgameFeeCode[] {
		TEN_YUAN, TWENTY_YUAN, THIRTY_YUAN, FIFTY_YUAN, HUNDRED_YUAN, THREE_HUNDRED_YUAN, FIVE_HUNDRED_YUAN, 
		};

	private static EgameFeeCode[] mChinaTelecomCards = new EgameFeeCode[] {
		TWENTY_YUAN, THIRTY_YUAN, FIFTY_YUAN, HUNDRED_YUAN, 
		};

	private static EgameFeeCode[] mChinaUnicomCards = new EgameFeeCode[] {
		TWENTY_YUAN, THIRTY_YUAN, FIFTY_YUAN, HUNDRED_YUAN, THREE_HUNDRED_YUAN, FIVE_HUNDRED_YUAN, 
		};

	public static boolean ALIPAY = true;
	public static boolean CARDPAY = true;
	public static boolean HANDPAY = true;
	
	/**
	 * Empty, so isAidouFeeCode returns false for every code.
	 */
	private static EgameFeeCode[] mAidouFeeCodes = new EgameFeeCode[] {
		
	};
	
	private String name;
	private int mPrice;
	
	private EgameFeeCode(String name, int price) {
		this.name = name;
		mPrice = price;
	}

	public String getName() {
		return name;
	}
	
	public int getPrice(){
		return mPrice;
	}

	public static boolean isSmsFeeCode(EgameFeeCode feeCode){
		boolean is = false;
		for(EgameFeeCode code : mSmsFeeCodes){
			if(code == feeCode){
				is = true;
				break;
			}
		}
		return is;
	}

	/**
	 * Linear match on price: 15 gives true and 30 gives false.
	 */
	public static boolean isSmsFeeMoney(int feeMoney){
		boolean is = false;
		for(EgameFeeCode code : mSmsFeeCodes){
			if(code.getPrice() == feeMoney){
				is = true;
				break;
			}
		}
		return is;
	}

	public static boolean isChinaMobileCardFeeMoney(int feeMoney){
		// Any integer from 1 to 500 passes while CARDPAY is set; 35 returns true although no card
		// list holds it.
		return CARDPAY && (feeMoney >= ONE_YUAN.getPrice()) && (feeMoney <= FIVE_HUNDRED_YUAN.getPrice());
	}

	public static EgameFeeCode[] getChinaMobileCards() {
		return mChinaMobileCards;
	}

	public static boolean isChinaTelecomCardFeeMoney(int feeMoney){
		// The upper bound is 100 here instead of 500.
		return CARDPAY && (feeMoney >= ONE_YUAN.getPrice()) && (feeMoney <= HUNDRED_YUAN.getPrice());
	}

	public static EgameFeeCode[] getChinaTelecomCards() {
		return mChinaTelecomCards;
	}

	public static boolean isChinaUnicomCardFeeMoney(int feeMoney){
		return CARDPAY && (feeMoney >= ONE_YUAN.getPrice()) && (feeMoney <= FIVE_HUNDRED_YUAN.getPrice());
	}

	public static EgameFeeCode[] getChinaUnicomCards() {
		return mChinaUnicomCards;
	}

	/**
	 * The amount is ignored; only the flag decides.
	 */
	public static boolean isAlipayFeeMoney(int feeMoney){
		return ALIPAY;
	}
	
	public static boolean isHandPayFeeMoney(int feeMoney){
		return HANDPAY;
	}
	
	public static boolean isAidouFeeCode(EgameFeeCode feeCode){
		boolean is = false;
		for(EgameFeeCode code : mAidouFeeCodes){
			if(code == feeCode){
				is = true;
				break;
			}
		}
		return is;
	}
	
	public static boolean isAidouFeeMoney(int feeMoney){
		// Returns false for any amount.
		return false;
	}
	
	public static EgameFeeCode[] getAidouFeeCodes(){
		return mAidouFeeCodes;
	}
}
