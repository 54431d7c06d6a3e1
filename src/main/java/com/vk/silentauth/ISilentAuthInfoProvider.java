/*
 * Defines a Binder IPC contract with two calls: one returns a list of SilentAuthInfo for an app id
 * and six strings, the other passes a nullable Bundle. A caller turns an IBinder into the
 * interface through Stub.asInterface. In-process that yields the Stub itself; across processes it
 * yields a Proxy that writes arguments into a Parcel and calls transact. On the serving side,
 * Stub.onTransact reads them back in the same order and calls the subclass's methods. A
 * process-wide default implementation, registered once, takes over a proxied call only when
 * transact reports that the code was not handled.
 */
package com.vk.silentauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISilentAuthInfoProvider extends IInterface
{
    /**
     * The proxy writes this as the interface token, onTransact checks it with enforceInterface,
     * and INTERFACE_TRANSACTION returns it, so both ends must use the same string.
     */
    static final String DESCRIPTOR = "com.vk.silentauth.ISilentAuthInfoProvider";

    List<SilentAuthInfo> getSilentAuthInfos(int appId, String groupId, String groupVersion, String silentUid, String silentToken, String scopes, String token) throws RemoteException;

    void updateTokenByExtendedHash(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ISilentAuthInfoProvider {

        private static final class Proxy implements ISilentAuthInfoProvider {

            public final List<SilentAuthInfo> getSilentAuthInfos(int appId, String groupId, String groupVersion, String silentUid, String silentToken, String scopes, String token) throws RemoteException {
                // Both parcels come from the system pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order (an int, then six strings) must match the read order in
                    // onTransact, or values land in the wrong parameters.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(appId);
                    data.writeString(groupId);
                    data.writeString(groupVersion);
                    data.writeString(silentUid);
                    data.writeString(silentToken);
                    data.writeString(scopes);
                    data.writeString(token);
                    // A false return from transact means the remote did not handle the code. Only
                    // then, and only when a default implementation is set, does the call go to it;
                    // otherwise readException rethrows any exception the remote wrote before the
                    // result.
                    if (remote.transact(Stub.TRANSACTION_getSilentAuthInfos, data, reply, 0) || ISilentAuthInfoProvider.Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createTypedArrayList(SilentAuthInfo.CREATOR);
                    } else {
                        return ISilentAuthInfoProvider.Stub.getDefaultImpl().getSilentAuthInfos(
                                appId,
                                groupId,
                                groupVersion,
                                silentUid,
                                silentToken,
                                scopes,
                                token
                        );
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void updateTokenByExtendedHash(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A nullable Bundle is sent as a presence flag (1 or 0) followed by the
                    // bundle; onTransact reads the flag and builds a Bundle only when it is
                    // non-zero.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if ((this.remote.transact(TRANSACTION_updateTokenByExtendedHash, data, reply, 0) || Stub.getDefaultImpl() == null)) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateTokenByExtendedHash(bundle);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Shared across all proxies in the process and set through setDefaultImpl.
             */
            public static ISilentAuthInfoProvider defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            private IBinder remote;
        }


        public static ISilentAuthInfoProvider getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // hand it back directly within the same process, with no proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISilentAuthInfoProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local Stub is found by its descriptor; a binder from another process returns null
            // here and gets wrapped in a Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof ISilentAuthInfoProvider) {
                return (ISilentAuthInfoProvider) localInterface;
            }
            return new Proxy(binder);
        }

        public static boolean setDefaultImpl(ISilentAuthInfoProvider impl) {
            // The first non-null argument is stored and returns true. Passing null before then
            // returns false and leaves the slot empty. After a value is stored, any further call
            // throws, even with null.
            if (Proxy.defaultImpl == null) {
                if (impl != null) {
                    Proxy.defaultImpl = impl;
                    return true;
                }
                return false;
            }

            throw new IllegalStateException("setDefaultImpl() called twice");
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code,
                                  Parcel data,
                                  Parcel reply,
                                  int flags) throws RemoteException {
            return switch (code) {
                case TRANSACTION_getSilentAuthInfos -> {
                    data.enforceInterface(DESCRIPTOR);
                    List<SilentAuthInfo> authInfos = this.getSilentAuthInfos(
                            data.readInt(),
                            data.readString(),
                            data.readString(),
                            data.readString(),
                            data.readString(),
                            data.readString(),
                            data.readString()
                    );

                    reply.writeNoException();
                    // The reply holds the no-exception marker and then the list, the layout Proxy
                    // reads with readException and createTypedArrayList.
                    reply.writeTypedList(authInfos);
                    yield true;
                }

                case TRANSACTION_updateTokenByExtendedHash -> {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    updateTokenByExtendedHash(bundle);
                    reply.writeNoException();
                    yield true;
                }

                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    yield true;
                }

                // Codes other than the two calls and the descriptor query go to Binder's own
                // handling.
                default -> super.onTransact(code,
                        data,
                        reply,
                        flags);
            };
        }

        /**
         * Proxy and onTransact share these codes, so both sides of a connection need the same
         * values.
         */
        private static final int TRANSACTION_getSilentAuthInfos = 1;

        private static final int TRANSACTION_updateTokenByExtendedHash = 2;
    }

    /**
     * Returns a null list and a null binder and ignores updates, so it can serve as a no-op
     * fallback for setDefaultImpl.
     */
    class Default implements ISilentAuthInfoProvider {

        @Override
        public List<SilentAuthInfo> getSilentAuthInfos(int appId, String fingerprint, String issuerId, String bundleId, String silentToken, String silentUuid, String autoEnrichContent) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void updateTokenByExtendedHash(Bundle bundle) throws RemoteException {
        }
    }
}
