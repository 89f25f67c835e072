/*
 * Stub is the service side: onTransact turns each incoming transaction code into a direct call on
 * the implementation. asInterface gives callers in the same process the Stub itself. Callers in
 * another process get a Proxy, which writes the interface token, sends the code, and rethrows any
 * exception the service reported. Both methods take no arguments and return nothing, so the
 * parcels carry only the token and the exception status.
 */
package com.android.dazhihui.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What DzhService offers the app over its binder: start and stop the quote and trade
 * connections. Written by hand in the form the aidl tool gives (Stub on the service side, Proxy
 * on the client side), so it also works across processes.
 */
public interface IDzhServiceCallback extends IInterface {

    void startConnection() throws RemoteException;

    void stopConnection() throws RemoteException;

    abstract class Stub extends Binder implements IDzhServiceCallback {
        private static final String DESCRIPTOR = "com.android.dazhihui.service.IDzhServiceCallback";
        /**
         * Stub and Proxy share these codes, so both sides must agree on their values: start is
         * FIRST_CALL_TRANSACTION and stop is the next code.
         */
        static final int TRANSACTION_startConnection = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopConnection = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDzhServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the binder is the Stub, so calls go straight to it without
            // parcels.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDzhServiceCallback) {
                return (IDzhServiceCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's request for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startConnection:
                    // Throws when the token written by Proxy.call is not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    startConnection();
                    // Writes the status that the caller's readException reads.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopConnection:
                    data.enforceInterface(DESCRIPTOR);
                    stopConnection();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDzhServiceCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception written into the reply by the service side.
                    reply.readException();
                } finally {
                    // Runs in finally so both parcels go back to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startConnection() throws RemoteException {
                call(TRANSACTION_startConnection);
            }

            @Override
            public void stopConnection() throws RemoteException {
                call(TRANSACTION_stopConnection);
            }
        }
    }
}
