/*
 * A service subclasses Stub and implements signAnonymousToken; a client turns the IBinder it gets
 * into this interface with asInterface. Across processes, Proxy writes the interface token and the
 * string. Stub.onTransact checks the token, calls the implementation and writes a presence flag
 * before the Bundle, and Proxy reads them back in that order. In the same process asInterface
 * returns the Stub itself and no parcels are used.
 */
package com.vk.signtoken;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Signs an anonymous API token; the answer is a bundle of {@link SignedToken}.
 * Binder contract: both sides must share the descriptor and transaction code below.
 */
public interface IAnonymousTokenSigningProvider extends IInterface
{
    String DESCRIPTOR = "com.vk.signtoken.IAnonymousTokenSigningProvider";

    Bundle signAnonymousToken(String token) throws RemoteException;

    abstract class Stub extends Binder implements IAnonymousTokenSigningProvider {

        private static final int TRANSACTION_signAnonymousToken = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it for callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy to it. */
        public static IAnonymousTokenSigningProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAnonymousTokenSigningProvider) {
                return (IAnonymousTokenSigningProvider) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the descriptor query without calling the implementation.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_signAnonymousToken) {
                // Throws SecurityException when the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                Bundle result = signAnonymousToken(data.readString());
                reply.writeNoException();
                // Writes 1 and then the bundle, or 0 alone for null; the proxy reads this flag
                // before deciding whether to read a bundle.
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IAnonymousTokenSigningProvider {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle signAnonymousToken(String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    remote.transact(TRANSACTION_signAnonymousToken, data, reply, 0);
                    // Rethrows an exception written by the remote side; after writeNoException it
                    // returns quietly.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
