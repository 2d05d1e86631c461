/*
 * Server-side base for binder calls: it attaches itself under a descriptor, checks the interface
 * token on user-range codes and then passes the call to handleTransaction.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote server communication stubs.
 */
public class RemoteStub extends Binder implements IInterface {

    /**
     * Constructs and initializes descriptor.
     */
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /**
     * Handles an incoming transaction.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        // The base version throws NullPointerException for every call that reaches it.
        throw new NullPointerException();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION go to Binder's own handling. User codes get a token
        // check that returns false, so they always reach handleTransaction.
        return ((code > IBinder.LAST_CALL_TRANSACTION) ? super.onTransact(code, data, reply, flags) : enforceInterfaceToken(code, data, reply, flags))
               || handleTransaction(code, data, reply, flags);
    }

    private boolean enforceInterfaceToken(int code, Parcel data, Parcel reply, int flags) {
        // enforceInterface throws SecurityException when the caller's token does not match this
        // descriptor.
        data.enforceInterface(getInterfaceDescriptor());
        return false;
    }

}
