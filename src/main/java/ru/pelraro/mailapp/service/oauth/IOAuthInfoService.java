/*
 * Defines a Binder interface for listing OAuth accounts and performing quiet logins across
 * processes. Stub is the receiving side: it decodes each transaction code, calls the matching
 * abstract method and writes the result into the reply; Proxy is the calling side, packing
 * arguments into a Parcel and reading the reply back in the same order. Both sides must agree on
 * the descriptor, the transaction numbers and the presence-flag layout used for every nullable
 * argument and result. Default answers every call with null and can be installed as the fallback
 * for calls the remote does not handle.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOAuthInfoService extends IInterface {

    Bundle getOAuthAccounts(String prevSdkVersionCode) throws RemoteException;

    OAuthInfo getOAuthInfoForLogin(String login) throws RemoteException;

    OAuthLoginResult loginQuiet(String login, String password) throws RemoteException;

    /**
     * Unlike loginQuiet, which sends two separate strings in a fixed order, this variant packs all
     * its input into one Bundle that may be null.
     */
    OAuthLoginResult loginQuietV2(Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IOAuthInfoService {
        /**
         * Interface token the proxy writes first and onTransact verifies with enforceInterface; it
         * is also the answer to INTERFACE_TRANSACTION, so callers using any other value are
         * rejected.
         */
        private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.oauth.IOAuthInfoService";
        /**
         * These codes are shared by onTransact and Proxy and are numbered by value, not by
         * declaration order: getOAuthInfoForLogin is 1 and getOAuthAccounts is 2, and renumbering
         * only one side would route calls to the wrong method.
         */
        static final int TRANSACTION_getOAuthAccounts = 2;
        static final int TRANSACTION_getOAuthInfoForLogin = 1;
        static final int TRANSACTION_loginQuiet = 3;
        static final int TRANSACTION_loginQuietV2 = 4;

        /**
         * Registering this object as the local interface for DESCRIPTOR lets asInterface, given
         * this binder in the same process, return it directly instead of wrapping it in a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; a binder whose local interface implements IOAuthInfoService
         * is returned as is, so calls skip parceling; any other binder is wrapped in a new Proxy.
         */
        public static IOAuthInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IOAuthInfoService) {
                return (IOAuthInfoService) iInterface;
            }
            return new Proxy(obj);
        }

        public static IOAuthInfoService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is installed, every later call throws, even with null; before that, a
         * null argument is refused with false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IOAuthInfoService defaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (defaultImpl != null) {
                Proxy.sDefaultImpl = defaultImpl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The nested checks dispatch by code: 1 reads one login string, 2 reads one string, 3
            // reads two strings in order, 4 reads a flagged Bundle, INTERFACE_TRANSACTION answers
            // with the descriptor, and any other code goes to Binder's default handling.
            if (code != TRANSACTION_getOAuthInfoForLogin) {
                if (code != TRANSACTION_getOAuthAccounts) {
                    if (code != TRANSACTION_loginQuiet) {
                        if (code != TRANSACTION_loginQuietV2) {
                            if (code != INTERFACE_TRANSACTION) {
                                return super.onTransact(code, data, reply, flags);
                            }
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                        // enforceInterface also consumes the token the proxy wrote, so the reads
                        // that follow start at the first real argument rather than at the token.
                        data.enforceInterface(DESCRIPTOR);
                        // A leading int says whether a Bundle follows: 0 means the proxy sent
                        // null, matching how Proxy.loginQuietV2 writes its argument.
                        OAuthLoginResult oAuthLoginResult = this.loginQuietV2(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        // The no-exception header must come before the result so that Proxy's
                        // readException finds it; after it, 1 plus the object or a lone 0 encodes
                        // a nullable result.
                        reply.writeNoException();
                        if (oAuthLoginResult != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, telling the
                            // object that it is being written as a return value.
                            oAuthLoginResult.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    } else {
                        data.enforceInterface(DESCRIPTOR);
                        // The two strings are read in the order Proxy.loginQuiet writes them,
                        // login first, then the second string; swapping the order on one side
                        // alone would exchange them.
                        OAuthLoginResult oAuthLoginResult = this.loginQuiet(data.readString(), data.readString());
                        reply.writeNoException();
                        if (oAuthLoginResult != null) {
                            reply.writeInt(1);
                            oAuthLoginResult.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                } else {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle oAuthAccounts = this.getOAuthAccounts(data.readString());
                    reply.writeNoException();
                    if (oAuthAccounts != null) {
                        reply.writeInt(1);
                        oAuthAccounts.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                // Same reply layout as the other branches: the no-exception header, then a
                // presence flag and, when present, the OAuthInfo.
                OAuthInfo oAuthInfoForLogin = this.getOAuthInfoForLogin(data.readString());
                reply.writeNoException();
                if (oAuthInfoForLogin != null) {
                    reply.writeInt(1);
                    oAuthInfoForLogin.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        }

        /**
         * Client side used for any binder that asInterface cannot resolve locally; sDefaultImpl is
         * one static fallback shared by all proxies and set only through Stub.setDefaultImpl.
         */
        private static class Proxy implements IOAuthInfoService {
            public static IOAuthInfoService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this proxy object.
                return this.mRemote;
            }
            @Override
            public Bundle getOAuthAccounts(String prevSdkVersion) throws RemoteException {
                Bundle _result;
                // Parcels are taken from a shared pool and must be handed back; the finally block
                // recycles both even when transact or a read throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(prevSdkVersion);
                    // A true result means the remote handled the code; on false the call goes to
                    // the default implementation if one is set, and with none set the reply is
                    // read anyway.
                    if (mRemote.transact(TRANSACTION_getOAuthAccounts, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows an exception the stub recorded in the reply header; otherwise
                        // the next int says whether a Bundle follows it.
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = Bundle.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } else {
                        _result = Stub.getDefaultImpl().getOAuthAccounts(prevSdkVersion);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public OAuthInfo getOAuthInfoForLogin(String login) throws RemoteException {
                OAuthInfo _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(login);
                    if (mRemote.transact(TRANSACTION_getOAuthInfoForLogin, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = OAuthInfo.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } else {
                        _result = Stub.getDefaultImpl().getOAuthInfoForLogin(login);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuiet(String login, String passwordEnc) throws RemoteException {
                OAuthLoginResult _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(login);
                    // The argument order must match the stub's two readString calls: login first,
                    // then the second string.
                    _data.writeString(passwordEnc);
                    if (mRemote.transact(TRANSACTION_loginQuiet, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = OAuthLoginResult.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } else {
                        _result = Stub.getDefaultImpl().loginQuiet(login, passwordEnc);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public OAuthLoginResult loginQuietV2(Bundle loginData) throws RemoteException {
                OAuthLoginResult _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the stub's decoding: a 1 followed by the Bundle, or a lone 0 for
                    // null; flag 0 marks the Bundle as an argument rather than a return value.
                    if (loginData != null) {
                        _data.writeInt(1);
                        loginData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (mRemote.transact(TRANSACTION_loginQuietV2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = OAuthLoginResult.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } else {
                        _result = Stub.getDefaultImpl().loginQuietV2(loginData);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Not part of IOAuthInfoService; returns the same token this proxy writes at the start
             * of every call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * No-op implementation: every method returns null, including asBinder, so it does no IPC at
     * all and can be passed to Stub.setDefaultImpl as the fallback.
     */
    class Default implements IOAuthInfoService {
        @Override
        public Bundle getOAuthAccounts(String prevSdkVersion) throws RemoteException {
            return null;
        }

        @Override
        public OAuthInfo getOAuthInfoForLogin(String login) throws RemoteException {
            return null;
        }

        @Override
        public OAuthLoginResult loginQuiet(String login, String passwordEnc) throws RemoteException {
            return null;
        }

        @Override
        public OAuthLoginResult loginQuietV2(Bundle loginData) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
