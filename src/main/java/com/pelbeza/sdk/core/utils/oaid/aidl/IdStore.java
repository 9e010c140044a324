/*
 * Defines a Binder IPC contract for querying identifier strings and a limited flag, most of them
 * keyed by a package name, together with both ends of the transport and a no-op implementation. A
 * caller wraps an IBinder with IdStoreStub.asInterface and gets either the local object or a
 * Proxy. Each Proxy method writes its arguments into a Parcel under a transaction code. The
 * receiving IdStoreStub.onTransact reads them back, calls the concrete method and writes the
 * result into the reply. Proxy and stub must agree on the codes and on the order of values in each
 * Parcel. A static fallback, settable once, answers when a transact returns false.
 */
package com.pelbeza.sdk.core.utils.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelbeza.sdk.StringFog;

public interface IdStore extends IInterface {

    String getOaid(String pkgName) throws RemoteException;

    String getAppId() throws RemoteException;

    String getAaid(String pkgName) throws RemoteException;

    String getUdid(String pkgName) throws RemoteException;

    String getSerial(String pkgName) throws RemoteException;

    boolean isLimited() throws RemoteException;

    String getVaid(String pkgName) throws RemoteException;

    /**
     * Receiving side of the contract: a subclass supplies the seven query methods, and calls from
     * another process reach them through onTransact, which dispatches by transaction code.
     */
    abstract class IdStoreStub extends Binder implements IdStore {
        /**
         * Wire codes for each method; they do not follow declaration order, but Proxy and
         * onTransact must use the same numbers or a call would be answered by another method.
         * IdSupplier numbers its methods differently, so the two stubs cannot stand in for each
         * other.
         */
        static final int TRANSACTION_getOaid = 0x1;
        static final int TRANSACTION_getVaid = 0x2;
        static final int TRANSACTION_getAaid = 0x3;
        static final int TRANSACTION_getUdid = 0x4;
        static final int TRANSACTION_getSerial = 0x5;
        static final int TRANSACTION_isLimited = 0x6;
        static final int TRANSACTION_getAppId = 0x7;
        /**
         * Token that enforceInterface checks on every dispatched call and that is returned for
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = StringFog.a(new byte[]{}, new byte[]{});

        /**
         * attachInterface registers this object under the token, so queryLocalInterface in the
         * same process can hand back the object itself instead of a Proxy.
         */
        public IdStoreStub() {
            this.attachInterface(this, StringFog.a(new byte[]{}, new byte[]{}));
        }

        /**
         * A null binder gives null. If queryLocalInterface finds an IdStore in this process, it is
         * used directly with no parceling; otherwise every call goes through a new Proxy wrapping
         * the binder.
         */
        public static IdStore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IdStore ? (IdStore) iin : new IdStoreStub.Proxy(obj);
            }
        }

        /**
         * Returns the fallback stored by setDefaultImpl, or null if none was set; Proxy methods
         * consult it only when transact returns false.
         */
        public static IdStore getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the token and then reads arguments in the order the Proxy wrote
         * them. It calls the subclass method and writes the no-exception marker before the result,
         * because the Proxy reads them in exactly that order.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // Binder's built-in interface query, answered with the descriptor and without a
                // token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getOaid:
                    // enforceInterface throws SecurityException when the token in the parcel does
                    // not match DESCRIPTOR, so a mismatched caller never reaches getOaid.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getOaid(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_getVaid:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg01 = data.readString();
                    String _result1 = this.getVaid(_arg01);
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;
                case TRANSACTION_getAaid:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg02 = data.readString();
                    String _result2 = this.getAaid(_arg02);
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_getUdid:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg03 = data.readString();
                    String _result3 = this.getUdid(_arg03);
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case TRANSACTION_getSerial:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg04 = data.readString();
                    String _result4 = this.getSerial(_arg04);
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                case TRANSACTION_isLimited:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result5 = this.isLimited();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(_result5 ? 1 : 0);
                    return true;
                case TRANSACTION_getAppId:
                    data.enforceInterface(DESCRIPTOR);
                    // getAppId takes no argument, so nothing is read after the token.
                    String _result6 = this.getAppId();
                    reply.writeNoException();
                    reply.writeString(_result6);
                    return true;
                default:
                    // Codes not listed above are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The fallback can be set only once. Any call after it is set throws
         * IllegalStateException, even when passed null. A first call with null returns false and
         * leaves the field unset.
         */
        private static boolean setDefaultImpl(IdStore impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException(StringFog.a(new byte[]{}, new byte[]{}));
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        static final class Proxy implements IdStore {
            /**
             * Process-wide fallback shared by every Proxy instance, written through
             * setDefaultImpl.
             */
            public static IdStore sDefaultImpl;
            /**
             * Binder that every call is sent to; asBinder also returns it.
             */
            private final IBinder mRemote;

            Proxy(IBinder obj) {
                this.mRemote = obj;
            }

            private static String getDescriptor() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            /**
             * Sends pkgName under TRANSACTION_getOaid as a synchronous call with flags 0, then
             * reads the reply. If transact returns false and a fallback is set, the fallback
             * answers instead. If it returns false with no fallback, the reply is still read. Both
             * parcels are recycled in finally on every path, including a thrown RemoteException.
             */
            public final String getOaid(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // _result first holds the interface token and is later overwritten by the
                    // reply string.
                    _result = StringFog.a(new byte[]{}, new byte[]{});
                    _data.writeInterfaceToken(_result);
                    _data.writeString(pkgName);
                    boolean _status = this.mRemote.transact(TRANSACTION_getOaid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        // readException rethrows an exception that the remote side wrote into the
                        // reply; on success it consumes the no-exception marker that precedes the
                        // string.
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    // Reached only when transact returned false and a fallback exists; the same
                    // pkgName is passed through unchanged.
                    _result = getDefaultImpl().getOaid(pkgName);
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
             * Same sequence as getOaid, sent under TRANSACTION_getVaid.
             */
            public final String getVaid(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _result = StringFog.a(new byte[]{}, new byte[]{});
                    _data.writeInterfaceToken(_result);
                    _data.writeString(pkgName);
                    boolean _status = this.mRemote.transact(TRANSACTION_getVaid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = getDefaultImpl().getVaid(pkgName);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same sequence as getOaid, sent under TRANSACTION_getAaid.
             */
            public final String getAaid(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _result = StringFog.a(new byte[]{}, new byte[]{});
                    _data.writeInterfaceToken(_result);
                    _data.writeString(pkgName);
                    boolean _status = this.mRemote.transact(TRANSACTION_getAaid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = getDefaultImpl().getAaid(pkgName);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same sequence as getOaid, sent under TRANSACTION_getUdid.
             */
            public final String getUdid(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _result = StringFog.a(new byte[]{}, new byte[]{});
                    _data.writeInterfaceToken(_result);
                    _data.writeString(pkgName);
                    boolean _status = this.mRemote.transact(TRANSACTION_getUdid, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = getDefaultImpl().getUdid(pkgName);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same sequence as getOaid, sent under TRANSACTION_getSerial.
             */
            public final String getSerial(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _result = StringFog.a(new byte[]{}, new byte[]{});
                    _data.writeInterfaceToken(_result);
                    _data.writeString(pkgName);
                    boolean _status = this.mRemote.transact(TRANSACTION_getSerial, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = getDefaultImpl().getSerial(pkgName);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token, with no argument. The int in the reply is turned into a
             * boolean: 0 gives false, and any other value, such as 1, gives true.
             */
            public final boolean isLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(StringFog.a(new byte[]{-123,104,-117,41,-123,104,-119,107,-106,102,-126,41,-126,98,-112,110,-123,98,-113,99,-107,114,-106,119,-119,117,-110,41,-81,67,-125,113,-113,100,-125,78,-126,74,-121,105,-121,96,-125,117}, new byte[]{}));
                    boolean _status = this.mRemote.transact(TRANSACTION_isLimited, _data, _reply, 0);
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

            /**
             * Writes only the token, matching onTransact, which reads no argument for
             * TRANSACTION_getAppId.
             */
            public final String getAppId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _result = StringFog.a(new byte[]{}, new byte[]{});
                    _data.writeInterfaceToken(_result);
                    boolean _status = this.mRemote.transact(TRANSACTION_getAppId, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = getDefaultImpl().getAppId();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * No-op IdStore: every lookup returns null, isLimited returns false and asBinder returns null,
     * so a caller that needs the binder must check for null.
     */
    class EmptyIdStore implements IdStore {
        public EmptyIdStore() {
        }

        public final String getOaid(String pkgName) throws RemoteException {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }

        public final String getAppId() throws RemoteException {
            return null;
        }

        public final String getAaid(String pkgName) throws RemoteException {
            return null;
        }

        public final String getUdid(String pkgName) throws RemoteException {
            return null;
        }

        public final String getSerial(String pkgName) throws RemoteException {
            return null;
        }

        public final boolean isLimited() throws RemoteException {
            return false;
        }

        public final String getVaid(String pkgName) throws RemoteException {
            return null;
        }
    }
}
