package com.fenvolia.external;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface other apps bind to in order to fire an extra trigger: bundle holds the
 * trigger's fields, and callback, when given, is told once the trigger has run.
 */
public interface ITaskerExternal extends IInterface {
    String DESCRIPTOR = "com.fenvolia.external.ITaskerExternal";

    void triggerFromExternal(Bundle bundle, ITaskerExternalCallback callback) throws RemoteException;

    /** The service side: reads incoming calls from the parcel and hands them to triggerFromExternal. */
    abstract class Stub extends Binder implements ITaskerExternal {
        static final int TRANSACTION_triggerFromExternal = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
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
                case TRANSACTION_triggerFromExternal:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 marks a null bundle.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    ITaskerExternalCallback callback = ITaskerExternalCallback.Stub.asInterface(data.readStrongBinder());
                    triggerFromExternal(bundle, callback);
                    if (reply != null) reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
