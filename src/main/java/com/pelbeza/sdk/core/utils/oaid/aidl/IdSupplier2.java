/*
 * Defines a binder contract for reading device identifier strings and two status flags, with both
 * sides that carry it between processes. A caller passes an IBinder to asInterface and gets either
 * the same-process object or a proxy. Each proxy call writes an interface token into a pooled
 * Parcel, sends a numbered transaction, then reads a status marker and a result. On the receiving
 * side, onTransact sends the same numbers to the subclass's methods and writes the reply in the
 * order the proxy reads it. A static fallback shared by every proxy answers calls whose code the
 * remote side does not recognize, and IdSupplierNoop answers without any binder.
 */
package com.pelbeza.sdk.core.utils.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelbeza.sdk.StringFog;

public interface IdSupplier2 extends IInterface {


    /**
     * Through a proxy, each call blocks until the remote side replies, because transact is issued
     * with flags 0; a failed binder call surfaces as RemoteException.
     */
    boolean isEnabled() throws RemoteException;

    boolean isLimited() throws RemoteException;

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;

    /**
     * Has no result, so over the wire its reply carries only the exception marker.
     */
    void shutDown() throws RemoteException;

    abstract class IdSupplierStub extends Binder implements IdSupplier2 {
        /**
         * onTransact answers INTERFACE_TRANSACTION with this value, enforceInterface checks each
         * incoming token against it, and asInterface looks up a local object under it.
         */
        private static final String DESCRIPTOR = StringFog.a(new byte[]{}, new byte[]{});
        /**
         * These codes form the wire protocol shared with the service on the other end, so
         * renumbering one sends calls to the wrong method; for example, code 3 selects getOaid
         * here.
         */
        static final int TRANSACTION_isEnabled = 1;
        static final int TRANSACTION_isLimited = 2;
        static final int TRANSACTION_getOaid = 3;
        static final int TRANSACTION_getVaid = 4;
        static final int TRANSACTION_getAaid = 5;
        static final int TRANSACTION_shutDown = 6;

        /**
         * Registering this object lets queryLocalInterface on this binder return it, so a caller
         * in the same process skips Parcel marshalling entirely.
         */
        public IdSupplierStub() {
            this.attachInterface(this, StringFog.a(new byte[]{}, new byte[]{}));
        }

        /**
         * A null binder gives null. A proxy is built whenever no IdSupplier2 is registered locally
         * under DESCRIPTOR, which is the case for a binder that lives in another process.
         */
        public static IdSupplier2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IdSupplier2) ? (IdSupplier2) iin : new IdSupplier2.IdSupplierStub.IdSupplierProxy(binder);
            }
        }

        /**
         * Null until setDefaultImpl stores a fallback; every proxy consults this same value.
         */
        public static IdSupplier2 getDefaultImpl() {
            return IdSupplier2.IdSupplierStub.IdSupplierProxy.sDefaultImpl;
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
                case TRANSACTION_isEnabled:
                    data.enforceInterface(descriptor);
                    boolean result = this.isEnabled();
                    reply.writeNoException();
                    // Booleans travel as an int: true is written as 1 and false as 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_isLimited:
                    data.enforceInterface(descriptor);
                    boolean result2 = this.isLimited();
                    reply.writeNoException();
                    reply.writeInt(result2 ? 1 : 0);
                    return true;
                case TRANSACTION_getOaid:
                    data.enforceInterface(descriptor);
                    String result3 = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(result3);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(descriptor);
                    String result4 = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(result4);
                    return true;
                case TRANSACTION_getAaid:
                    data.enforceInterface(descriptor);
                    String result5 = this.getAaid();
                    reply.writeNoException();
                    reply.writeString(result5);
                    return true;
                case TRANSACTION_shutDown:
                    data.enforceInterface(descriptor);
                    this.shutDown();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stores the fallback at most once: after a successful call, any later call throws
         * IllegalStateException. A null argument leaves the field unchanged and returns false;
         * otherwise the value is stored and true is returned.
         */
        private static boolean setDefaultImpl(IdSupplier2 impl) {
            boolean res;
            if (IdSupplier2.IdSupplierStub.IdSupplierProxy.sDefaultImpl != null) {
                throw new IllegalStateException(StringFog.a(new byte[]{}, new byte[]{}));
            } else if (impl != null) {
                IdSupplier2.IdSupplierStub.IdSupplierProxy.sDefaultImpl = impl;
                res = true;
            } else {
                res = false;
            }

            return res;
        }

        static final class IdSupplierProxy implements IdSupplier2 {
            private final IBinder remote;
            /**
             * Static, so one fallback serves every proxy instance; it is read through
             * IdSupplierStub.getDefaultImpl.
             */
            public static IdSupplier2 sDefaultImpl;

            IdSupplierProxy(IBinder remote) {
                this.remote = remote;
            }

            private static String getDescriptor() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped remote binder, not this proxy.
                return this.remote;
            }

            @Override
            public final boolean isEnabled() throws RemoteException {
                // Both parcels come from the platform pool and go back in finally, which also runs
                // on the early fallback return and when readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{1, -123, 15, -60, 0, -97, 12, -60, 14, -125, 0, -60, 47, -103, 3, -93, 6, -93, 12, -98, 7, -104, 4, -117, 1, -113}, new byte[]{}));
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a fallback is set, is the call answered locally. Otherwise
                    // readException rethrows any exception the remote side wrote, and the result
                    // is read next.
                    boolean answer = this.remote.transact(TRANSACTION_isEnabled, data, reply, 0);
                    if (!answer && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().isEnabled();
                    }

                    reply.readException();
                    // Any non-zero int counts as true, so the stub's 1 becomes true and its 0
                    // becomes false.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final boolean isLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{-57, -76, -55, -11, -58, -82, -54, -11, -56, -78, -58, -11, -23, -88, -59, -110, -64, -110, -54, -81, -63, -87, -62, -70, -57, -66}, new byte[]{}));
                    boolean answer = this.remote.transact(TRANSACTION_isLimited, data, reply, 0);
                    if (!answer && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().isLimited();
                    }

                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean answer = this.remote.transact(TRANSACTION_getOaid, data, reply, 0);
                    if (!answer && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().getOaid();
                    }

                    reply.readException();
                    // Can be null when the remote method returned null, since writeString and
                    // readString carry null through.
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
                    if (!answer && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().getVaid();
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
            public final String getAaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean answer = this.remote.transact(TRANSACTION_getAaid, data, reply, 0);
                    if (!answer && IdSupplierStub.getDefaultImpl() != null) {
                        return IdSupplierStub.getDefaultImpl().getAaid();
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
            public final void shutDown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    // Unlike the value-returning methods, readException runs only on the
                    // non-fallback branch, and there is no result to read afterwards.
                    boolean answer = this.remote.transact(TRANSACTION_shutDown, data, reply, 0);
                    if (!answer && IdSupplierStub.getDefaultImpl() != null) {
                        IdSupplierStub.getDefaultImpl().shutDown();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * Answers every query as unavailable without any binder. Both flags are false, each identifier
     * is null, and asBinder yields null because no binder stands behind it.
     */
    public class IdSupplierNoop implements IdSupplier2 {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public final boolean isEnabled() throws RemoteException {
            return false;
        }

        @Override
        public final boolean isLimited() throws RemoteException {
            return false;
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
        public final String getAaid() throws RemoteException {
            return null;
        }

        @Override
        public final void shutDown() throws RemoteException {

        }
    }
}
