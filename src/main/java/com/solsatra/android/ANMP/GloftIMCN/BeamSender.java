package com.solsatra.android.ANMP.GloftIMCN;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

/**
 * Android Beam: a phone touched to this one while the game shows gets this game's application
 * record, which opens the game there (or its store page).
 */
public class BeamSender
{
	public void init(Activity activity)
	{
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
		// With no NFC adapter Beam is unavailable, so nothing is set up.
		if (adapter == null) { return; }
		// The record names this package, so the receiving phone opens this game.
		NdefRecord record = NdefRecord.createApplicationRecord(activity.getPackageName());
		adapter.setNdefPushMessage(new NdefMessage(new NdefRecord[] { record }), activity);
	}
}
