/*
 * Portrait variant that inherits the send-or-cancel handling unchanged.
 */
package com.soldebex.ui;

class PSmsEnSureDialogListener extends SmsEnSureDialogListener {

	PSmsEnSureDialogListener(MultiModePay pay) {
		super(pay);
	}
}
