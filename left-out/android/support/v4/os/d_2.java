/*
 * Receives a result through a Binder call and hands it to a ResultReceiver, either on that
 * receiver's Handler or directly on the calling thread.
 */
package android.support.v4.os;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class d_2 extends Binder implements b_2 {

	public static final int d = 0;
	public final ResultReceiver a;
	public d_2(final ResultReceiver receiver) {
		this.a = receiver;
		attachInterface(this, b_2.b);
	}

	@Override
	public void a(final int resultCode, final Bundle resultData) {
		
		final ResultReceiver receiver = this.a;
		final Handler mHandler = receiver.mHandler;
		// With a Handler, the result is posted as an e_2 of kind 0; without one, it runs on the
		// Binder thread.
		if(mHandler != null)
			mHandler.post(new e_2(receiver, resultCode, resultData, 0));
		else

			receiver.onReceiveResult(resultCode, resultData);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		final String descriptor = b_2.b;
		if(code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)
			data.enforceInterface(descriptor);

		if(code == IBinder.INTERFACE_TRANSACTION) {
			reply.writeString(descriptor);
			return true;
		}
		else if(code == IBinder.FIRST_CALL_TRANSACTION) {
			// The result code comes first, then an int flag; only a nonzero flag means a Bundle
			// follows, and otherwise null is passed on.
			a(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
			return true;
		}
		else
			return super.onTransact(code, data, reply, flags);
	}

}
