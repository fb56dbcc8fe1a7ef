package com.branovex.webfee;

/**
 * 
 * 计费结果返回接口
 */
public interface EgameFeeResultListener {
	/**
	 * 计费成功回调
	 * 
	 * @param gameUserId
	 *            应用自定义的游戏用户id --(此参数为计费序列号)
	 * @param feeCode
	 *            计费金额
	 * @param feeType
	 *            计费类型
	 */
	void egameFeeSucceed(int gameUserId, int feeCode, EgameFeeChannel feeType);

	/**
	 * 计费失败回调
	 */
	void egameFeeFailed();

	/**
	 * 取消计费回调
	 */
	void egameFeeCancel();
}
