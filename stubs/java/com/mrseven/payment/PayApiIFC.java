/*
 * Stand-in for the handpay app's pay interface (com.mrseven.payment), in the
 * shape of an AIDL interface: a local Stub, and a proxy for a binder of another process.
 */
package com.mrseven.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PayApiIFC extends IInterface {
	String ACTION = "com.mrseven.payment.PayApiIFC";

	/** @return "0" when the order was paid, "1" when not */
	String issuePay(String orderUrl) throws RemoteException;

	abstract class Stub extends Binder implements PayApiIFC {
		public Stub() {
			attachInterface(this, ACTION);
		}

		public static PayApiIFC asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(ACTION);
			if (local instanceof PayApiIFC) {
				return (PayApiIFC) local;
			}
			final IBinder remote = obj;
			return new PayApiIFC() {
				public IBinder asBinder() {
					return remote;
				}

				public String issuePay(String orderUrl) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken(ACTION);
						data.writeString(orderUrl);
						remote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
						reply.readException();
						return reply.readString();
					} finally {
						reply.recycle();
						data.recycle();
					}
				}
			};
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			if (code != FIRST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(ACTION);
			String result = issuePay(data.readString());
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
	}
}
