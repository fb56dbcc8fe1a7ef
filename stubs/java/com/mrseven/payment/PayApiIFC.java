/*
 * Stand-in for the handpay app's pay interface (com.mrseven.payment), in the
 * shape of an AIDL interface whose Stub the app's pay service (PayService) hands out.
 */
package com.mrseven.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PayApiIFC extends IInterface {
	String ACTION = "com.mrseven.payment.PayApiIFC";

	/** @return "0" when the order was paid, "1" when not */
	String issuePay(String orderUrl) throws RemoteException;

	abstract class Stub extends Binder implements PayApiIFC {
		public Stub() {
			attachInterface(this, ACTION);
		}

		/**
		 * Unlike generated AIDL code, a binder from another process gives null here, not a proxy.
		 */
		public static PayApiIFC asInterface(IBinder obj) {
			return obj == null ? null : (PayApiIFC) obj.queryLocalInterface(ACTION);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
