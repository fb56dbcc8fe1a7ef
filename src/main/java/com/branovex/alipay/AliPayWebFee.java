/*
 * Starts a payment through the secure payer when MobileSecurePayHelper.detectMobile_sp reports
 * true, and reports the result later. startAliPay stores the caller's context, callback URL, user
 * id, amount and transaction id in static fields, checks the partner and seller settings, builds a
 * quoted key=value order string, RSA-signs it and hands it with mHandler to MobileSecurePayer. The
 * result comes back as a string in mHandler, which parses resultStatus and memo and shows a toast.
 * When the sign check does not return 1 and the status is 9000, it also notifies the registered
 * fee listener and closes the hosting fee activity. All state is static, so a second payment
 * started before the first result arrives overwrites the values the handler reports.
 */
package com.branovex.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.branovex.webfee.EgameFee;
import com.branovex.webfee.EgameFeeChannel;
import com.branovex.webfee.common.L;
import com.branovex.webfee.ui.EgameSdkWebFeeActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AliPayWebFee{
	static String TAG = "AliPay";//\u4F60\u53EF\u4EE5\u77E5\u9053\u81EA\u5DF1\u7684\u652F\u4ED8\u5B9D\u662F\u5426\u6B63\u5E38\u6267\u884C\u4E86

	 // \u652F\u4ED8\u4FE1\u606F
	public static Context mContext;	 // \u8FDB\u7A0B\u4E2D\u5FC5\u987B\u7684\u53E5\u67C4   

	/**
	 * These fields are set by startAliPay and read afterwards by getOrderInfo and the result
	 * handler, so they always hold the values of the most recent call.
	 */
	public static String mCallBackUrl; // \u56DE\u8C03Url
	public static int mGameUserId; // eGame\u5E73\u53F0\u8D26\u6237
	
	public static int mFeeMoney; // \u4EA4\u6613\u91D1\u989D
	public static String mTransactionId; // \u4EA4\u6613\u6D41\u6C34\u53F7;
	
	/** 
     * \u8C03\u7528\u652F\u4ED8\u5B9D 
     */  
	public static void startAliPay(Context context, String callBackUrl,//
			int gameUserId, int feeMoney, String transactionId)
	{
		// The context is kept statically because the asynchronous result in mHandler needs it for
		// toasts and for finishing the activity after this method has returned.
		mContext = context;
		mCallBackUrl = callBackUrl;
		mGameUserId = gameUserId;
		mFeeMoney = feeMoney;
		mTransactionId = transactionId;
		
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);	 // \u68C0\u6D4B\u624B\u673A\u662F\u5426\u5B89\u88C5\u4E86\u652F\u4ED8\u5B9D 
	    boolean isMobile_spExist = mspHelper.detectMobile_sp();		     
	    
	    // When detectMobile_sp returns false, this method does nothing more: no dialog, toast or
	    // listener call is raised here.
	    if (isMobile_spExist) {	        
	        boolean check = checkInfo();
	        L.d("checkInfo", "" + check);
	        
	        if (!check) {
	            L.d("checkInfo1", "" + check);
	            // The icon is looked up by resource name at run time, so getIdentifier returns 0
	            // if the host app has no drawable with that name.
	            BaseHelper.showDialog(mContext, "\u63D0\u793A", "\u7F3A\u5C11partner\u6216\u8005seller\uFF0C\u8BF7\u5728src/com/egamewebfee/alipay/PartnerConfig.java\u4E2D\u589E\u52A0\u3002", mContext.getResources().getIdentifier("egamewebfee_alipay_infoicon", "drawable", mContext.getPackageName()));	            
	            L.d("dd", "show over");
	        } else {	         
	            // check success, process mobile security pay	        	            
	            try {
	            	L.d("\u6B63\u5728\u652F\u4ED8","\u6B63\u5728\u652F\u4ED8");
	                String orderInfo = getOrderInfo();
	                String signType = getSignType();
	                // The signature covers exactly orderInfo, so the order string must not be
	                // changed between signing and sending.
	                String strsign = sign(signType, orderInfo);
	                
	                /**
	                 * \u4EC5\u9700\u5BF9sign \u505AURL\u7F16\u7801
	                 */
	                strsign = URLEncoder.encode(strsign);
	                /**
	                 * \u5B8C\u6574\u7684\u7B26\u5408\u652F\u4ED8\u5B9D\u53C2\u6570\u89C4\u8303\u7684\u8BA2\u5355\u4FE1\u606F
	                 */
	                String info = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();
	                L.d("\u8BA2\u5355\u4FE1\u606F",info);

	                // At this point info is orderInfo, then &sign="<URL-encoded signature>", then
	                // &sign_type="RSA" as the last pair.
	                MobileSecurePayer msp = new MobileSecurePayer();	                            
	                // The 1 passed here equals AlixId.RQF_PAY and is the only what value the
	                // handler acts on.
	                boolean bRet = msp.pay(info, mHandler, 1, mContext);
	                
	                // The progress dialog appears only when pay returns true; any earlier dialog
	                // is dismissed first so mProgress never loses a reference to a visible one.
	                if (bRet) { 
	                	// show the progress bar to indicate that we have started paying.	               
	                    closeProgress();
	                    mProgress = BaseHelper.showProgress(mContext, null, "\u6B63\u5728\u652F\u4ED8", false, true);	                    
	                } 
	            } 
	            catch (Exception e) {	            
	                // Any exception while building, signing or sending the order ends here with a
	                // short toast, and no listener is told.
	                Toast.makeText(mContext, "\u8C03\u7528\u8FDC\u7A0B\u670D\u52A1\u5931\u8D25",					
	                        Toast.LENGTH_SHORT).show();
	            }
	        }
	    }
		
	}

    /**  
     * create the order info. 
     */  
    static String getOrderInfo()
    {
        // Builds key="value" pairs joined by &, from PartnerConfig and the fields set by
        // startAliPay. With mFeeMoney 10 and transaction id T, the middle reads
        // out_trade_no="T"&subject="10元"&body=...&total_fee="10". The amount is written as a plain
        // int, in whatever unit the caller passes.
        String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";	   
        strOrderInfo += "&";
       
        strOrderInfo += "seller=\"" + PartnerConfig.SELLER + "\"";	   
        strOrderInfo += "&";
       
        strOrderInfo += "out_trade_no=\"" + mTransactionId + "\"";
       
        strOrderInfo += "&";
        strOrderInfo += "subject=\"" + mFeeMoney + "元" + "\"";	  
       
        strOrderInfo += "&";
        strOrderInfo += "body=\"商品详细信息\"";
               
        strOrderInfo += "&";
        strOrderInfo += "total_fee=\"" + mFeeMoney + "\"";
       
        strOrderInfo += "&";
        strOrderInfo += "notify_url=" + "\"" + mCallBackUrl + "\"";             
       
        return strOrderInfo;
    }
	
    /**  
     * get the out_trade_no for an order. 商户可根据自己的定单规则定制
     *  
     */  
    static String getOutTradeNo()
    {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");       
        Date date = new Date();      
        String strKey = format.format(date);

        Random r = new Random();
        strKey = strKey + r.nextInt();
        strKey = strKey.substring(0, 15);
       
        return strKey;
    }
    
    /**
     * Joins a 17-digit millisecond timestamp, a two-digit random number and orgType. For orgType 3
     * and a random draw of 42, the result is the timestamp digits followed by 423, 20 characters
     * in all.
     */
    public static String getTransactionId(int orgType) {
    	int random = 0;
    	
    	// Math.random()*100 cast to int yields 0 to 99; values below 10 are drawn again, so the
    	// random part always has exactly two digits.
    	while (random < 10) { // 让其在10-99范围内
    		random = (int)(Math.random() * 100);
    	}
    	
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");       
        Date date = new Date();      
        String strKey = format.format(date);
               	
    	return strKey + random + orgType;
    }
    
    /**  
     * get the charset for an order.  
     */  
    String getCharset()
    {   

        String str ="charset=\"utf-8\"";
        
        return str;
    }

       
    /**  
     * judge whether or not merchant have the information of partner and seller, as the precondition of alipay.
     *   
     */  
    private static boolean checkInfo()
    {
        // Returns false when either partner or seller is null or empty, which makes startAliPay
        // show a dialog instead of paying.
        String partner = PartnerConfig.PARTNER;
        String seller = PartnerConfig.SELLER;
        
        if ( (partner == null || partner.length() <= 0) || (seller == null || seller.length() <=0))
        {
            return false;
        }            
       
        return true;
    }     

    /**  
     * get the sign type we use. \u83B7\u53D6\u7B7E\u540D\u65B9\u5F0F  
     */  
    static String getSignType()
    {     
        // Appended as the last pair of the final order info in startAliPay.
        return "sign_type=\"RSA\"";
    }



    /**  
     * sign the order info. 对订单信息进行签名  
     */ 
    static String sign(String signType , String content)
    {     
        // Signs the order content with PartnerConfig.RSA_PRIVATE through Rsa.sign; the caller
        // URL-encodes the result before adding it to the order.
        return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
    }   
    
    
	/** \u652F\u4ED8\u8FDB\u5EA6\u6846 */
    private static ProgressDialog mProgress = null;

    /**
     * the handler use to receive the pay result. 
     * \u8FD9\u91CC\u63A5\u6536\u652F\u4ED8\u7ED3\u679C
     *   
     */
    private static Handler mHandler = new Handler(){
        // The handler is created when the class is initialised, so it is tied to the Looper of the
        // thread that first loads the class, and handleMessage runs on that thread.
        @Override
        public void handleMessage(Message msg) {
        	try {
            // msg.obj must be a String; any other type throws ClassCastException, which the outer
            // catch prints and swallows.
            String strRet = (String) msg.obj;
            switch (msg.what) {
            case 1:
                { 
                    closeProgress();
                    BaseHelper.log(TAG, strRet);
                    try            
                    {
                        // \u83B7\u53D6\u4EA4\u6613\u72B6\u6001\u7801
                        String memo = "memo={";
                        // Expects a result such as resultStatus={9000};memo={...};result={...}.
                        // Memo is the text between memo={ and };result=, and resultStatus the text
                        // between resultStatus={ and };memo=. If a marker is missing, indexOf
                        // gives -1 and substring throws, landing in the catch that shows the raw
                        // string.
                        int imemoStart = strRet.indexOf("memo={");
                        imemoStart += memo.length();
                        int imemoEnd = strRet.indexOf("};result=");
                        memo = strRet.substring(imemoStart, imemoEnd);	     
                       
                        String resultStatus = "resultStatus={";
                        int resultStatusStart = strRet.indexOf("resultStatus={");
                        resultStatusStart += resultStatus.length();
                        int resultStatusEnd = strRet.indexOf("};memo=");
                        resultStatus = strRet.substring(resultStatusStart, resultStatusEnd);	     
                                             
                        // An empty memo is replaced by the fixed message for the status code,
                        // which is null for codes getResultStatusMemo does not list.
                        if (TextUtils.isEmpty(memo))
                        	memo = getResultStatusMemo(resultStatus);
                        
                        L.d("提示", memo);             
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        // The checkSign value picks the branch: 1 only shows the memo, while any
                        // other value also tests for success.
                        int retVal = resultChecker.checkSign();     
                        
                        if (retVal == 1)
                        	Toast.makeText(mContext, memo, Toast.LENGTH_SHORT).show();  
                        else {
                        	Toast.makeText(mContext, memo, Toast.LENGTH_SHORT).show(); 
                                 
	                        // 9000 is the only status treated as success; only then is the
	                        // listener called, and the fee activity is finished only if mContext
	                        // is one.
	                        if (resultStatus.equals("9000"))
	                        {
	                        	if (EgameFee.getEgameFeeResultListener() != null)
	                        		EgameFee.getEgameFeeResultListener().egameFeeSucceed(mGameUserId, mFeeMoney, EgameFeeChannel.ALIPAY);

	                        	if (mContext instanceof EgameSdkWebFeeActivity)
	                        		((EgameSdkWebFeeActivity)mContext).finish();
	                        	
	                        } 
                        }
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	// On any parse failure the raw result string is shown instead of a memo.
                    	Toast.makeText(mContext, strRet, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Every message, including unknown what values, is passed on to Handler's default
            // handling.
            super.handleMessage(msg);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    };
    
    static void closeProgress() {
	    try {
		    // Does nothing when no dialog is held; clearing the field afterwards keeps a second
		    // call from dismissing twice.
		    if (mProgress != null) {
		    	mProgress.dismiss();
		    	mProgress = null;
		    }
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	}
    
    /**
     * 根据支付结果状态码获取提示信息
     */
    public static String getResultStatusMemo(String resultStatus) {
        // Maps each listed status code to a fixed message; any other code returns null.
        String resultStatusMemo = null;
        
	    if (resultStatus.equals("9000")) {
	    	resultStatusMemo = "交易成功！";
	    	
	    } else if (resultStatus.equals("4000")) {
	    	resultStatusMemo = "系统异常！";
	    	
	    } else if (resultStatus.equals("4001")) {
	    	resultStatusMemo = "数据格式不正确！";
	    	
	    } else if (resultStatus.equals("4003")) {
	    	resultStatusMemo = "账户已被冻结！";
	    	
	    } else if (resultStatus.equals("4004")) {
	    	resultStatusMemo = "已解除绑定！";
	    	
	    } else if (resultStatus.equals("4005")) {
	    	resultStatusMemo = "账户绑定失败！";
	    	
	    } else if (resultStatus.equals("4006")) {
	    	resultStatusMemo = "交易失败！";
	    	
	    } else if (resultStatus.equals("4010")) {
	    	resultStatusMemo = "重新绑定账户！";
	    	
	    } else if (resultStatus.equals("6000")) {
	    	resultStatusMemo = "支付服务正在进行升级操作！";
	    	
	    } else if (resultStatus.equals("6001")) {
	    	resultStatusMemo = "操作取消！";
	    	
	    } else if (resultStatus.equals("6002")) {
	    	resultStatusMemo = "网络连接异常！";
	    }
	    
	    return resultStatusMemo;
	}
    
    /**
     * Turns a dialog cancel into a back key press on the given activity by calling its onKeyDown
     * with KEYCODE_BACK and a null event.
     */
    public static class AlixOnCancelListener implements DialogInterface.OnCancelListener
    {
		Activity    mcontext;
       
        public AlixOnCancelListener(Activity context)
        {
            mcontext = context;
        }
       
        public void onCancel(DialogInterface dialog)
        {
        	mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
