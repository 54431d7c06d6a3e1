/*
 * Defines a one-method binder interface for fetching user profiles across processes. Stub is the
 * receiving side: onTransact unpacks a call by its transaction code and calls the subclass's
 * getProfiles. Proxy is the calling side: it writes the interface token, sends the transaction and
 * reads back a typed list of UserProfileData. asInterface picks between the two, and Default
 * returns null from both of its methods.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IProfileSharingService extends IInterface {

	abstract class Stub extends Binder implements IProfileSharingService {

		private static final String DESCRIPTOR = "ru.pelraro.mailapp.service.profilesharing.IProfileSharingService";

		static final int TRANSACTION_getProfiles = 1;

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// finds it.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IProfileSharingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				// A binder from the same process yields the local object, and its calls skip
				// parceling; a binder from another process gets wrapped in a Proxy.
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				if (iin != null && iin instanceof IProfileSharingService) {
					return (IProfileSharingService) iin;
				} else {
					return new Proxy(obj);
				}
			}
		}

		public static IProfileSharingService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		/**
		 * Proxy falls back to this only when transact returns false. A second call throws once an
		 * implementation is set, and a null argument returns false without setting anything.
		 */
		public static boolean setDefaultImpl(IProfileSharingService impl) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			} else if (impl != null) {
				Proxy.sDefaultImpl = impl;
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
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getProfiles: {
					// Rejects a parcel whose interface token differs from DESCRIPTOR, the token
					// Proxy writes first.
					data.enforceInterface(DESCRIPTOR);
					List<UserProfileData> _result = this.getProfiles();
					// The reply holds the no-exception header and then the list; Proxy reads them
					// back in the same order.
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IProfileSharingService {

			public static IProfileSharingService sDefaultImpl;
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public List<UserProfileData> getProfiles() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<UserProfileData> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getProfiles, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						_result = getDefaultImpl().getProfiles();
					} else {
						_reply.readException();
						_result = _reply.createTypedArrayList(UserProfileData.CREATOR);
					}
				} finally {
					// Parcels come from a pool and go back in finally, even when transact throws.
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}
	}

	List<UserProfileData> getProfiles() throws RemoteException;

	class Default implements IProfileSharingService {
		@Override
		public List<UserProfileData> getProfiles() throws RemoteException {
			return null;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
