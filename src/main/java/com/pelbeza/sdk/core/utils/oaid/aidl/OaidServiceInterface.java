/*
 * Defines a Binder contract for asking a service for device identifiers (OAID, VAID, UDID, app
 * IDs) and a support flag, in the usual AIDL layout. A caller passes the IBinder of a bound
 * service to Stub.asInterface. That returns the object itself when it lives in the same process,
 * or else a Proxy2 that puts each call into a Parcel and sends it under a numbered transaction
 * code. On the serving side, Stub.onTransact reads the same codes, runs the matching method and
 * writes the result back, so both sides must agree on codes and argument order.
 */
package com.pelbeza.sdk.core.utils.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelbeza.sdk.StringFog;

/**
 * Binder interface of the OAID service, with its stub, proxy and a no-op implementation.
 */
public interface OaidServiceInterface extends IInterface {
    /**
     * Sent as transaction 2 with appId as its only argument; the answer comes back as a string
     * that may be null.
     */
    String getAppIds(String appId) throws RemoteException;

    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    String getUdid(String appId) throws RemoteException;

    String getVaid() throws RemoteException;


    /**
     * Base class for the serving side: a service subclasses it and implements the query methods.
     * The constructor registers this object through attachInterface so that queryLocalInterface
     * can later hand it back without a proxy.
     */
    abstract class Stub extends Binder implements OaidServiceInterface {
        private static final String DESCRIPTOR = StringFog.a(new byte[]{}, new byte[]{});
        /**
         * These numbers are the wire contract. Proxy2 sends them and onTransact dispatches on
         * them, so changing one on only one side routes calls to the wrong method.
         */
        static final int TRANSACTION_isSupported = 1;
        static final int TRANSACTION_getAppIds = 2;
        static final int TRANSACTION_getOaid = 3;
        static final int TRANSACTION_getVaid = 4;
        static final int TRANSACTION_getUdid = 5;

        public Stub() {
            this.attachInterface(this, StringFog.a(new byte[]{}, new byte[]{}));
        }

        /**
         * A null binder yields null. If queryLocalInterface finds an object of this interface, it
         * is returned as is and calls run directly. Otherwise each call goes through a new Proxy2
         * that wraps the binder.
         */
        public static OaidServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof OaidServiceInterface) ? (OaidServiceInterface) iin : new Proxy2(binder);
            }
        }

        /**
         * Returns the process-wide fallback kept in Proxy2.sDefaultImpl; it stays null until
         * something assigns it.
         */
        public static OaidServiceInterface getDefaultImpl() {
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
                case TRANSACTION_isSupported:
                    data.enforceInterface(descriptor);
                    boolean _result = this.isSupported();
                    reply.writeNoException();
                    // Booleans travel as ints: true is written as 1 and false as 0, which Proxy2
                    // turns back with a nonzero test.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getAppIds: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result1 = this.getAppIds(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;
                }
                case TRANSACTION_getOaid:
                    data.enforceInterface(descriptor);
                    String _result2 = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(descriptor);
                    String _result3 = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case TRANSACTION_getUdid: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result4 = this.getUdid(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                }
                // Standard descriptor query: the reply holds only the descriptor string, with no
                // exception header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The fallback can be set at most once: a second call throws IllegalStateException, and a
         * null argument leaves it unset and returns false.
         */
        private static boolean setDefaultImpl(OaidServiceInterface impl) {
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
         * Client-side proxy. Each method obtains a data and a reply Parcel, writes the interface
         * token and any argument, sends a synchronous transaction (flags 0) and reads the reply.
         * The Parcels are recycled in finally, so they go back to the pool even when readException
         * rethrows an exception from the remote side.
         */
        static final class Proxy2 implements OaidServiceInterface {
            private final IBinder mRemote;
            // Fallback used when the remote side does not handle a transaction
            public static OaidServiceInterface sDefaultImpl;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            private static String getDescriptor() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    byte[] encoded = {63, -77, 49, -14, 61, -78, 56, -82, 51, -75, 56, -14, 63, -82, 57, -67, 40, -77, 46, -14, 21, -72, 47, -113, 41, -84, 44, -80, 53, -71, 46};
                    data.writeInterfaceToken(StringFog.a(encoded, new byte[]{}));
                    // transact returns false when the remote side did not handle the code. Only in
                    // that case, and only when a fallback is set, the answer comes from the
                    // fallback instead of the reply.
                    if (!mRemote.transact(TRANSACTION_isSupported, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupported();
                    }
                    reply.readException();
                    // For example, a remote true arrives as 1 and gives true, while 0 gives false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    if (!mRemote.transact(TRANSACTION_getOaid, data, reply, 0) && Stub.getDefaultImpl() != null) {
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
            public final String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    if (!mRemote.transact(TRANSACTION_getVaid, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVaid();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getAppIds(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    // The argument is written after the token because onTransact checks the token
                    // first and then calls readString.
                    data.writeString(appId);
                    if (!mRemote.transact(TRANSACTION_getAppIds, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAppIds(appId);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getUdid(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    data.writeString(appId);
                    if (!mRemote.transact(TRANSACTION_getUdid, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getUdid(appId);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }


    /**
     * Answers every query with false or null and has no binder, so it can serve only as an
     * in-process object. A null result here means no identifier is available.
     */
    class DefaultImpl implements OaidServiceInterface {
        @Override public final boolean isSupported() throws RemoteException { return false; }
        @Override public final String getAppIds(String appId) throws RemoteException { return null; }
        @Override public final String getOaid() throws RemoteException { return null; }
        @Override public final String getVaid() throws RemoteException { return null; }
        @Override public final String getUdid(String appId) throws RemoteException { return null; }
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
