/*
 * Defines a Binder IPC contract with five argument-free queries, a limited flag and four
 * identifier strings, plus its stub, proxy and no-op implementation. IdSupplierStub.asInterface
 * yields the local object or a Proxy. Each Proxy method writes a token, transacts under its code
 * and reads the reply. On the receiving side, onTransact checks the token, calls the method and
 * writes the result back. A once-settable static fallback answers when a transact returns false.
 */
package com.pelbeza.sdk.core.utils.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelbeza.sdk.StringFog;

public interface IdSupplier extends IInterface {

    boolean isLimited() throws RemoteException;

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;

    String getUdid() throws RemoteException;

    /**
     * Receiving side: a subclass implements the five queries, and onTransact maps each incoming
     * code to one of them.
     */
    abstract class IdSupplierStub extends Binder implements IdSupplier {
        /**
         * Here isLimited takes code 1, unlike IdStore. Proxy and onTransact must agree on these
         * numbers, or a reply would be read as the wrong type.
         */
        static final int TRANSACTION_isLimited = 0x1;
        static final int TRANSACTION_getOaid = 0x2;
        static final int TRANSACTION_getVaid = 0x3;
        static final int TRANSACTION_getAaid = 0x4;
        static final int TRANSACTION_getUdid = 0x5;
        /**
         * Token checked by enforceInterface on each dispatched call and returned for
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = StringFog.a(new byte[]{}, new byte[]{});

        /**
         * Registering under the token lets queryLocalInterface return this object to callers in
         * the same process.
         */
        public IdSupplierStub() {
            this.attachInterface(this, StringFog.a(new byte[]{}, new byte[]{}));
        }

        /**
         * A null binder gives null. A same-process IdSupplier found by queryLocalInterface is
         * returned directly, and anything else is wrapped in a Proxy that parcels every call.
         */
        public static IdSupplier asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IdSupplier ? (IdSupplier) iin : new IdSupplierStub.Proxy(obj);
            }
        }

        /**
         * Returns the fallback set by setDefaultImpl, or null; Proxy methods use it only when
         * transact returns false.
         */
        public static IdSupplier getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * No case reads an argument: after the token check, each one calls the method, writes the
         * no-exception marker and then the result, the order in which the Proxy reads them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isLimited:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLimited();
                    reply.writeNoException();
                    // A true result is written as 1 and a false one as 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getOaid:
                    data.enforceInterface(DESCRIPTOR);
                    String _result1 = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(DESCRIPTOR);
                    String _result2 = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_getAaid:
                    data.enforceInterface(DESCRIPTOR);
                    String _result3 = this.getAaid();
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case TRANSACTION_getUdid:
                    data.enforceInterface(DESCRIPTOR);
                    String _result4 = this.getUdid();
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                default:
                    // Codes not handled above fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Set-once rule: a second call throws IllegalStateException whatever it is passed, while a
         * first call with null returns false and changes nothing.
         */
        private static boolean setDefaultImpl(IdSupplier impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException(StringFog.a(new byte[]{}, new byte[]{}));
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        static final class Proxy implements IdSupplier {
            /**
             * Fallback shared by all Proxy instances in the process.
             */
            public static IdSupplier sDefaultImpl;
            /**
             * Binder that receives every call; also the value of asBinder.
             */
            private final IBinder mRemote;

            Proxy(IBinder obj) {
                this.mRemote = obj;
            }

            private static String getDescriptor() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            /**
             * Writes the token, transacts under code 1 with flags 0 (synchronous), and maps the
             * reply int to a boolean: 0 gives false, any other value true. Parcels are recycled in
             * finally even if the call throws.
             */
            public final boolean isLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(StringFog.a(new byte[]{55,-109,57,-46,53,-113,33,-113,122,-111,39,-99,122,-81,33,-116,36,-112,49,-111,49,-110,32,-99,38,-123,16,-75,16,-46,29,-72,61,-104,21,-107,48,-112,29,-110,32,-103,38,-102,53,-97,49}, new byte[]{}));
                    boolean _status = this.mRemote.transact(TRANSACTION_isLimited, _data, _reply, 0);
                    // A false transact result with a fallback set hands the call to the fallback.
                    // With no fallback, the reply is read anyway.
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = 0 != _reply.readInt();
                        return _result;
                    }
                    _result = getDefaultImpl().isLimited();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public final IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Writes only the token, since onTransact reads no argument, then reads the
             * no-exception marker and the string.
             */
            public final String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean _status = this.mRemote.transact(TRANSACTION_getOaid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }
                    // Fallback path, taken only when transact returned false and a fallback
                    // exists.
                    _result = getDefaultImpl().getOaid();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same sequence as getOaid, sent under TRANSACTION_getVaid.
             */
            public final String getVaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean _status = this.mRemote.transact(TRANSACTION_getVaid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }
                    _result = getDefaultImpl().getVaid();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same sequence as getOaid, sent under TRANSACTION_getAaid.
             */
            public final String getAaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean _status = this.mRemote.transact(TRANSACTION_getAaid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }
                    _result = getDefaultImpl().getAaid();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same sequence as getOaid, sent under TRANSACTION_getUdid.
             */
            public final String getUdid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringFog.a(new byte[]{}, new byte[]{}));
                    boolean _status = this.mRemote.transact(TRANSACTION_getUdid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }
                    _result = getDefaultImpl().getUdid();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * No-op IdSupplier: every query returns null, isLimited returns false and asBinder returns
     * null, so callers must not assume a binder is present.
     */
    class EmptyIdSupplier implements IdSupplier{

        public EmptyIdSupplier() {
        }

        public final boolean isLimited() throws RemoteException {
            return false;
        }

        public IBinder asBinder() {
            return null;
        }

        public final String getOaid() throws RemoteException {
            return null;
        }

        public final String getVaid() throws RemoteException {
            return null;
        }

        public final String getAaid() throws RemoteException {
            return null;
        }

        public final String getUdid() throws RemoteException {
            return null;
        }
    }

}
