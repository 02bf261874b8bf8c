/*
 * Declares a one-call Binder interface whose proxy fetches a string from a remote IBinder with
 * transaction code 1. asInterface returns an in-process implementation if the binder holds one
 * under a descriptor decoded by StringDecoder2; otherwise it wraps the binder. The request token
 * comes from a separate decryptBase64 call.
 */
package com.vivo.mobilead.oaid.aidlv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public interface IOAIDService extends IInterface {
    String getOAID() throws RemoteException;

    abstract class OAIDServiceStub extends Binder implements IOAIDService {
        /**
         * Returns null for a null binder, so callers must handle that case before calling getOAID.
         */
        public static IOAIDService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 93));
            if (ii != null && ii instanceof IOAIDService) {
                return (IOAIDService) ii;
            }
            return new OAIDServiceProxy(binder);
        }

        public static IOAIDService getDefaultImpl() {
            return OAIDServiceProxy.defaultImpl;
        }

        public static class OAIDServiceProxy implements IOAIDService {
            /**
             * Binder that getOAID transacts on; asBinder returns it unchanged.
             */
            private IBinder remote;
            public static IOAIDService defaultImpl;

            public OAIDServiceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            @Override
            public String getOAID() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11));
                    // Unhandled code 1 with a default set sends the call to that default; in all
                    // other cases the reply is read.
                    if (!remote.transact(1, parcel, parcel1, 0) && OAIDServiceStub.getDefaultImpl() != null) {
                        return OAIDServiceStub.getDefaultImpl().getOAID();
                    }
                    // Rethrows a remote exception before the string is read; the finally block
                    // recycles both parcels.
                    parcel1.readException();
                    return parcel1.readString();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }


        }
    }
}
