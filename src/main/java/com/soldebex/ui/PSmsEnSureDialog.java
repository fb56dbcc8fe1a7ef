/*
 * Portrait form of the second confirmation: the same dialog as SmsEnSureDialog, but with its
 * confirm and cancel buttons stacked vertically.
 */
package com.soldebex.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Second pay confirmation (portrait).
 */
class PSmsEnSureDialog extends SmsEnSureDialog {

	PSmsEnSureDialog(Context context, String company, String servicePhone, String gameName,
			String productName, String price, PSmsEnSureDialogListener listener) {
		super(context, company, servicePhone, gameName, productName, price, listener, LinearLayout.VERTICAL);
	}
}
