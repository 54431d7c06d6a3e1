/*
 * A Binder interface for reading the common id, with a server side (Stub) and a client side
 * (Proxy). A caller gets one through asInterface: inside the same process that is the Stub itself,
 * and across processes it is a Proxy. The Proxy writes the descriptor token, sends the single
 * transaction and reads back an exception header, a flag int and the bundle. The Stub's onTransact
 * checks the token, calls getCommonId and writes its reply in that same order.
 */
package com.vk.commonid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Gives the common id that an app holds, as a bundle of {@link CommonId}.
 * Binder contract: both sides must share the descriptor and transaction code below.
 */
public interface ICommonIdProvider extends IInterface
{
    String DESCRIPTOR = "com.vk.commonid.ICommonIdProvider";

    Bundle getCommonId() throws RemoteException;

    abstract class Stub extends Binder implements ICommonIdProvider {

        /**
         * The Proxy sends this code and the Stub matches it, so both sides must use the same
         * value; FIRST_CALL_TRANSACTION is the first code open to user-defined calls.
         */
        private static final int TRANSACTION_getCommonId = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Because of attachInterface, queryLocalInterface on this binder returns this object,
            // so asInterface in the same process skips the parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static ICommonIdProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICommonIdProvider) {
                return (ICommonIdProvider) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface the binder serves, and the answer is the
            // descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_getCommonId) {
                // enforceInterface throws a SecurityException when the token that the Proxy wrote
                // with writeInterfaceToken is a different descriptor.
                data.enforceInterface(DESCRIPTOR);
                Bundle result = getCommonId();
                reply.writeNoException();
                // The int 1 or 0 tells whether a bundle follows. The Proxy reads that int before
                // it reads the bundle, so both sides must keep this order.
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements ICommonIdProvider {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getCommonId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The finally block recycles both parcels, even when transact or readException
                // throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCommonId, data, reply, 0);
                    // readException rethrows an exception that the remote side wrote into the
                    // reply, before any payload is read; the Stub writes writeNoException first.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
