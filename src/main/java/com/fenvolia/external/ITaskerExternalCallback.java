/*
 * Defines both ends of the binder callback that reports a finished trigger. A caller wraps a
 * received IBinder with Stub.asInterface and gets the local object when it lives in the same
 * process, or a Proxy otherwise. The Proxy's onFinished writes the interface token, a presence
 * flag and the bundle into a parcel and transacts it. The receiving Stub's onTransact checks the
 * token, reads the flag and bundle back in the same order and calls onFinished, so both ends must
 * keep that layout and transaction code in step.
 */
package com.fenvolia.external;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Implemented by the calling app to hear that a trigger it fired through ITaskerExternal has run. */
public interface ITaskerExternalCallback extends IInterface {
    /**
     * Both sides compare against this string: enforceInterface on the receiving end and
     * queryLocalInterface in asInterface.
     */
    String DESCRIPTOR = "com.fenvolia.external.ITaskerExternalCallback";

    void onFinished(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements ITaskerExternalCallback {
        /**
         * The only call code; any other code falls through to Binder's default handling.
         */
        static final int TRANSACTION_onFinished = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object itself, so no parcel is built.
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback behind binder: itself when local, else a proxy that calls across processes; null for null. */
        public static ITaskerExternalCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITaskerExternalCallback) return (ITaskerExternalCallback) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onFinished:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int flag the Proxy writes: 1 followed by the bundle, or 0 for a
                    // null result.
                    onFinished(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    // Writing "no exception" lets the Proxy's readException return normally; reply
                    // is null for one-way calls, which expect no answer.
                    if (reply != null) reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ITaskerExternalCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFinished(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call that waits until the remote
                    // onFinished returns.
                    remote.transact(TRANSACTION_onFinished, data, reply, 0);
                    // Rethrows on this side any exception the remote end wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycled in finally, so both parcels go back to the pool even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
