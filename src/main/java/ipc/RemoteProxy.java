/*
 * Client-side base for binder calls: it holds the remote binder and descriptor and sends each call
 * synchronously, reading back only whether the remote side threw.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote server communication proxies.
 */
public class RemoteProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    /**
     * Constructs and initializes remote.
     */
    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Transact data to the server.
     */
    public final void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows an exception written by the remote side; no other reply data
            // is read here.
            reply.readException();
        } finally {
            // Both parcels are recycled even on failure, so callers must not reuse data after
            // transact.
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

}
