package com.gl.mul.billing;

/**
 * Callback that reports the outcome of a billing attempt as success, failure or cancellation.
 */
public interface billingResult {

	public void success();

	public void fail();

	public void cancel();
	
}
