/*
 * Declares a Binder interface with two boolean calls, newSession and warmup, and a client-side
 * proxy that sends each call to a remote IBinder. Each proxy method fills a request Parcel with
 * the interface token and its argument and runs a blocking transact with its own transaction code.
 * It then rethrows any exception the far side reported and reads an int reply as the boolean
 * result. Both parcels are recycled whether the call succeeds or throws.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    /**
     * Abstract Binder base that holds the defaultFlags constant and the nested proxy.
     */
    public abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
        public static final int defaultFlags = 0;

        public static class CustomTabsServiceProxy implements CustomTabsService {
            /**
             * The remote Binder that every proxy call is sent to; asBinder returns it as-is.
             */
            public IBinder remote;

            public CustomTabsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback must be a CustomTabsCallback.CallbackBinder, or this cast
                    // throws ClassCastException; because the cast is inside the try, both parcels
                    // are still recycled.
                    obtain.writeStrongBinder((CustomTabsCallback.CallbackBinder) callback);
                    IBinder iBinder = this.remote;
                    int i = CustomTabsServiceStub.defaultFlags;
                    // Transaction code 3 selects newSession on the remote side; flag 0 makes the
                    // call synchronous, so it blocks until the reply Parcel is filled.
                    iBinder.transact(3, obtain, obtain2, 0);
                    // Rethrows an exception written by the remote implementation before the result
                    // is read.
                    obtain2.readException();
                    // The reply holds an int; any nonzero value such as 1 maps to true, and 0 maps
                    // to false.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    obtain2.recycle();
                    obtain.recycle();
                    return z;
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    throw th;
                }
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    obtain.writeLong(flags);
                    IBinder iBinder = this.remote;
                    int i = CustomTabsServiceStub.defaultFlags;
                    // Same protocol as newSession, but with transaction code 2 and the flags
                    // written as a long.
                    iBinder.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    obtain2.recycle();
                    obtain.recycle();
                    return z;
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    throw th;
                }
            }
        }
    }
}
