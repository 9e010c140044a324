/*
 * Defines a two-call Binder contract, getOaid and isSupported, built like the larger OAID service
 * interface. Stub.asInterface returns an object from the same process directly, or wraps a remote
 * binder in Proxy2. Proxy2 writes an interface token into a Parcel and sends transaction 1 for
 * getOaid or 2 for isSupported. Stub.onTransact checks the token, runs the method and writes
 * writeNoException followed by the result. The codes differ from OaidServiceInterface, so each
 * binder must be wrapped with the interface that its service actually implements.
 */
package com.pelbeza.sdk.core.utils.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelbeza.sdk.StringFog;

/**
 * Binder interface of an OAID provider, with its stub, proxy and a no-op implementation.
 */
public interface OaidSupportInterface extends IInterface {
    String getOaid() throws RemoteException;


    boolean isSupported() throws RemoteException;


    abstract class Stub extends Binder implements OaidSupportInterface {
        private static final String DESCRIPTOR = StringFog.a(new byte[]{}, new byte[]{});
        /**
         * Wire codes shared by Proxy2 and onTransact. Here getOaid is 1, while in
         * OaidServiceInterface code 1 means isSupported.
         */
        static final int TRANSACTION_getOaid = 1;
        static final int TRANSACTION_isSupported = 2;

        public Stub() {
            this.attachInterface(this, StringFog.a(new byte[]{}, new byte[]{}));
        }

        /**
         * Returns null for a null binder, the local implementation when queryLocalInterface finds
         * one, and a new Proxy2 otherwise.
         */
        public static OaidSupportInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof OaidSupportInterface) ? (OaidSupportInterface) iin : new Proxy2(binder);
            }
        }

        public static OaidSupportInterface getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            switch (code) {
                case TRANSACTION_getOaid:
                    data.enforceInterface(descriptor);
                    String _result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_isSupported:
                    data.enforceInterface(descriptor);
                    boolean _result1 = this.isSupported();
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * One-time setter: it throws IllegalStateException if a fallback already exists and
         * returns false for null.
         */
        private static boolean setDefaultImpl(OaidSupportInterface impl) {
            if (Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException(StringFog.a(new byte[]{}, new byte[]{}));
            } else if (impl != null) {
                Proxy2.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Proxy2 turns each call into a synchronous transaction and recycles both Parcels in
         * finally. If the remote side reports a code as unhandled and sDefaultImpl is set, the
         * answer comes from that fallback.
         */
        static final class Proxy2 implements OaidSupportInterface {
            private final IBinder mRemote;
            // Fallback used when the remote side does not handle a transaction
            public static OaidSupportInterface sDefaultImpl;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            private static String getDescriptor() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    // The fallback is consulted only when transact returns false, meaning the
                    // remote side did not handle the code.
                    if (!this.mRemote.transact(TRANSACTION_getOaid, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOaid();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    byte[] encoded = {24, 16, 22, 81, 14, 16, 31, 22, 8, 81, 20, 15, 30, 17, 31, 26, 13, 22, 24, 26, 85, 30, 18, 27, 23, 81, 52, 15, 30, 17, 63, 26, 13, 22, 24, 26, 50, 27, 30, 17, 15, 22, 29, 22, 30, 13, 40, 26, 9, 9, 18, 28, 30};
                    data.writeInterfaceToken(StringFog.a(encoded, new byte[]{}));
                    if (!this.mRemote.transact(TRANSACTION_isSupported, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupported();
                    }
                    reply.readException();
                    // A reply int of 0 reads as false; any other value reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }


    /**
     * Reports no support and a null OAID, with no backing binder.
     */
    class DefaultImpl implements OaidSupportInterface {

        @Override
        public final String getOaid() throws RemoteException {
            return null;
        }

        @Override
        public final boolean isSupported() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
