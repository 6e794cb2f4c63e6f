/*
 * Defines a Binder interface with one no-argument call(), plus the Stub and Proxy pair that
 * carries it between processes. A service returns a Stub subclass from onBind. A client passes the
 * IBinder it receives to Stub.asInterface, which returns the Stub itself when it is in the same
 * process and otherwise wraps the binder in a Proxy. Proxy.call writes the interface token and
 * sends TRANSACTION_call. Stub.onTransact checks that token, runs call() on the service side and
 * writes an empty reply with no exception.
 */
package com.rensarel.m.driver.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 暴露跨进程的接口
 */
public interface IService extends IInterface {
    /** Local-side IPC implementation stub class. */
    public abstract class Stub extends Binder implements IService {
        /**
         * Both ends depend on this exact string: it is attached as the local interface key,
         * written as the interface token, checked by enforceInterface and returned for descriptor
         * queries.
         */
        private static final java.lang.String DESCRIPTOR = "com.rensarel.m.driver.service.IService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.rensarel.m.driver.service.IService interface,
         * generating a proxy if needed.
         */
        public static com.rensarel.m.driver.service.IService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached Stub only when obj belongs to this process,
            // so a same-process caller skips Parcel marshalling entirely.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.rensarel.m.driver.service.IService))) {
                return ((com.rensarel.m.driver.service.IService) iin);
            }
            return new com.rensarel.m.driver.service.IService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; replying with
                // DESCRIPTOR lets the caller confirm which interface it reached.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_call: {
                    // enforceInterface throws SecurityException when the caller's token differs,
                    // so call() never runs for a mismatched interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.call();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.rensarel.m.driver.service.IService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void call() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the remote side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool through obtain and go back in finally, even
                    // when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; Stub and Proxy must use the same value
         * for a given method.
         */
        static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void call() throws android.os.RemoteException;
}
