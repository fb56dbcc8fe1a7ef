/*
 * Callback that receives a single boolean through isSound.
 */
package com.gl.mul.billing;

public interface isSoundCallBack {
	public void isSound(boolean result);
}
