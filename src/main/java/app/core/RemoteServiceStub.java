/*
 * Base Binder stub that registers itself under the given interface descriptor and routes incoming
 * transactions to onTransaction.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceStub extends Binder implements IInterface {
    public RemoteServiceStub(String str) {
        // attachInterface makes queryLocalInterface with the same descriptor return this object to
        // callers in the same process.
        attachInterface(this, str);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    public boolean onTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        throw null;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // User transaction codes must carry the interface token; higher codes go to Binder first
        if (i <= 16777215) {
            // enforceInterface throws a SecurityException when the parcel's token does not match,
            // so such calls never reach onTransaction.
            parcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(i, parcel, parcel2, i2)) {
            return true;
        }
        return onTransaction(i, parcel, parcel2, i2);
    }
}
