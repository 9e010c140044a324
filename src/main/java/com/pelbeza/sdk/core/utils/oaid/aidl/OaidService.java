/*
 * Defines a binder contract for asking another process for identifier strings, either for the
 * caller or for a named package, and whether it supports them. asInterface turns an IBinder into
 * an OaidService: a local object when one is registered in this process, otherwise a proxy that
 * marshals each call into a Parcel. On the service side, onTransact decodes the same transaction
 * numbers, reads the package-name argument when there is one, and writes back an exception marker
 * followed by the result. The proxies share a static fallback, used only when the remote side
 * reports a code it did not handle. OaidServiceNoop returns empty answers with no process boundary
 * involved.
 */
package com.pelbeza.sdk.core.utils.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelbeza.sdk.StringFog;

public interface OaidService extends IInterface {

    /**
     * The call blocks until the reply arrives, since transact uses flags 0; a broken connection
     * shows up as RemoteException.
     */
    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    boolean isSupported() throws RemoteException;

    /**
     * pkgName is sent as a Parcel string right after the interface token, so null passes through
     * as null.
     */
    String getOaidFor(String pkgName) throws RemoteException;

    String getVaidFor(String pkgName) throws RemoteException;

    String getAaidFor(String pkgName) throws RemoteException;

    abstract class OaidServiceStub extends Binder implements OaidService {
        /**
         * Written into the reply for INTERFACE_TRANSACTION and compared against the caller's token
         * by enforceInterface on every numbered case; asInterface also uses it as the local lookup
         * key.
         */
        private static final String DESCRIPTOR = StringFog.a(new byte[]{}, new byte[]{});
        /**
         * The numbering must match what the remote service expects: code 1 is getOaid and code 3
         * is isSupported, which differs from IdSupplier2's table, where 3 means getOaid.
         */
        static final int TRANSACTION_getOaid = 1;
        static final int TRANSACTION_getVaid = 2;
        static final int TRANSACTION_isSupported = 3;
        static final int TRANSACTION_getOaidFor = 4;
        static final int TRANSACTION_getVaidFor = 5;
        static final int TRANSACTION_getAaidFor = 6;

        /**
         * Attaching this object means a same-process asInterface returns it directly and calls run
         * as ordinary method calls.
         */
        public OaidServiceStub() {
            this.attachInterface(this, StringFog.a(new byte[]{}, new byte[]{}));
        }

        /**
         * Returns null for a null binder. Otherwise it returns the registered local OaidService if
         * there is one; only a binder from another process, or one with no OaidService attached,
         * gets wrapped in a new proxy.
         */
        public static OaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof OaidService) ? (OaidService) iin : new OaidService.OaidServiceStub.OaidServiceProxy(binder);
            }
        }

        /**
         * Shared across all proxies; it stays null until setDefaultImpl succeeds.
         */
        public static OaidService getDefaultImpl() {
            return OaidService.OaidServiceStub.OaidServiceProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_getOaid:
                    data.enforceInterface(descriptor);
                    String result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(descriptor);
                    String result2 = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(result2);
                    return true;
                case TRANSACTION_isSupported:
                    data.enforceInterface(descriptor);
                    boolean result3 = this.isSupported();
                    reply.writeNoException();
                    // The boolean is sent as an int: true becomes 1 and false becomes 0.
                    reply.writeInt(result3 ? 1 : 0);
                    return true;
                case TRANSACTION_getOaidFor:
                    data.enforceInterface(descriptor);
                    String result4 = this.getOaidFor(data.readString());
                    reply.writeNoException();
                    reply.writeString(result4);
                    return true;
                case TRANSACTION_getVaidFor:
                    data.enforceInterface(descriptor);
                    String result5 = this.getVaidFor(data.readString());
                    reply.writeNoException();
                    reply.writeString(result5);
                    return true;
                case TRANSACTION_getAaidFor:
                    data.enforceInterface(descriptor);
                    String result6 = this.getAaidFor(data.readString());
                    reply.writeNoException();
                    reply.writeString(result6);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Refuses a second successful assignment by throwing IllegalStateException. With a null
         * argument it returns false and stores nothing; otherwise it stores impl and returns true.
         */
        private static boolean setDefaultImpl(OaidService impl) {
            boolean res;
            if (OaidService.OaidServiceStub.OaidServiceProxy.sDefaultImpl != null) {
                throw new IllegalStateException(StringFog.a(new byte[]{}, new byte[]{}));
            } else if (impl != null) {
                OaidService.OaidServiceStub.OaidServiceProxy.sDefaultImpl = impl;
                res = true;
            } else {
                res = false;
            }

            return res;
        }

        static final class OaidServiceProxy implements OaidService {
            private final IBinder remote;
            /**
             * One static slot shared by every OaidServiceProxy, read back through
             * OaidServiceStub.getDefaultImpl.
             */
            public static OaidService sDefaultImpl;

            OaidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            private static String getDescriptor() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public final IBinder asBinder() {
                // Hands out the remote binder it wraps, so passing this proxy on sends the
                // underlying connection.
                return this.remote;
            }

            @Override
            public final String getOaid() throws RemoteException {
                // The pooled parcels are recycled in finally, so they are returned on the normal
                // path, on the early fallback return, and when readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean answer = this.remote.transact(TRANSACTION_getOaid, data, reply, 0);
                    // The fallback runs only when transact reported the code as unhandled and a
                    // default implementation exists. If transact returned false with no fallback
                    // set, reading continues on whatever the reply holds.
                    if (!answer && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        return OaidService.OaidServiceStub.getDefaultImpl().getOaid();
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean answer = this.remote.transact(TRANSACTION_getVaid, data, reply, 0);
                    if (!answer && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        return OaidService.OaidServiceStub.getDefaultImpl().getVaid();
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{68, -98, 74, -33, 93, -124, 78, -33, 67, -108, 81, -104, 68, -108, 78, -107, 84, -108, 85, -121, 78, -110, 66, -33, 110, -75, 66, -121, 78, -110, 66, -104, 67, -72, 73, -123, 66, -125, 65, -112, 68, -108}, new byte[]{}));
                    boolean answer = this.remote.transact(TRANSACTION_isSupported, data, reply, 0);
                    if (!answer && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        return OaidService.OaidServiceStub.getDefaultImpl().isSupported();
                    }

                    reply.readException();
                    // Reads the int the stub wrote; any non-zero value means supported.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final String getOaidFor(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    // The argument follows the token, matching the stub's
                    // enforceInterface-then-readString order; swapping these two writes would make
                    // the stub read the token as the package name.
                    data.writeString(pkgName);
                    boolean answer = this.remote.transact(TRANSACTION_getOaidFor, data, reply, 0);
                    if (!answer && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        // The same pkgName is forwarded to the fallback, which then answers
                        // in-process.
                        return OaidService.OaidServiceStub.getDefaultImpl().getOaidFor(pkgName);
                    }

                    reply.readException();
                    // Null is returned when the remote method returned null for this package.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final String getVaidFor(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    data.writeString(pkgName);
                    boolean answer = this.remote.transact(TRANSACTION_getVaidFor, data, reply, 0);
                    if (!answer && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        return OaidService.OaidServiceStub.getDefaultImpl().getVaidFor(pkgName);
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final String getAaidFor(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {

                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    data.writeString(pkgName);
                    boolean answer = this.remote.transact(TRANSACTION_getAaidFor, data, reply, 0);
                    if (!answer && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        return OaidService.OaidServiceStub.getDefaultImpl().getAaidFor(pkgName);
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    /**
     * Implements the contract without any binder: every identifier query returns null whatever the
     * package name, isSupported is false, and asBinder is null.
     */
    class OaidServiceNoop implements OaidService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public final String getOaid() throws RemoteException {
            return null;
        }

        @Override
        public final String getVaid() throws RemoteException {
            return null;
        }

        @Override
        public final String getAaidFor(String pkgName) throws RemoteException {
            return null;
        }

        @Override
        public final String getOaidFor(String pkgName) throws RemoteException {
            return null;
        }

        @Override
        public final String getVaidFor(String pkgName) throws RemoteException {
            return null;
        }

        @Override
        public final boolean isSupported() throws RemoteException {
            // false lets callers that check support first skip the identifier calls.
            return false;
        }
    }
}
