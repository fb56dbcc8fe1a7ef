/*
 * Callback with one method for a confirmed exit and one for a cancelled exit.
 */
package com.gl.mul.billing;

public interface ExitCallBack {
	public void ConfirmExit();
	public void CancelExit();
}
