/*
 * Declares a Binder interface with a string query and a boolean query, together with a proxy that
 * carries both over a remote IBinder. asInterface returns an in-process implementation when the
 * binder has one under the decoded descriptor; otherwise it wraps the binder in a proxy. Each
 * proxy method writes a decoded interface token, calls transact with a fixed code (1 for getOAID,
 * 3 for isSupport), reads the exception header, then reads the result. Calls that the remote does
 * not handle go to the static default implementation, if one has been set.
 */
package com.vivo.mobilead.oaid.aidlv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.text.EncryptedStringDecoder;

public interface IOAIDProvider extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class OAIDProviderStub extends Binder implements IOAIDProvider {
        /**
         * Returns null for a null binder; otherwise the in-process implementation if one is found,
         * else a fresh proxy each time.
         */
        public static IOAIDProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface(EncryptedStringDecoder.decryptBase64(new byte[]{}, 75));
            if (ii != null && ii instanceof IOAIDProvider) {
                return (IOAIDProvider) ii;
            }
            return new OAIDProviderProxy(binder);
        }

        /**
         * The default lives in a static field of the proxy class, so every proxy of this interface
         * shares it.
         */
        public static IOAIDProvider getDefaultImpl() {
            return OAIDProviderProxy.defaultImpl;
        }

        public static class OAIDProviderProxy implements IOAIDProvider {
            /**
             * Target of every transact from this proxy and the value asBinder returns.
             */
            private IBinder remote;
            public static IOAIDProvider defaultImpl;

            public OAIDProviderProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            @Override
            public String getOAID() throws RemoteException {
                // Request and reply parcels come from a pool and are recycled in the finally block
                // whatever path the call takes.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(EncryptedStringDecoder.decryptBase64(new byte[]{}, 204));
                    // Code 1 must match the remote's numbering for getOAID. Delegation happens
                    // only when transact returns false and a default is set.
                    if (!remote.transact(1, parcel, parcel1, 0) && OAIDProviderStub.getDefaultImpl() != null) {
                        return OAIDProviderStub.getDefaultImpl().getOAID();
                    }
                    // Reading the exception header first rethrows any failure raised by the remote
                    // and positions the parcel at the string result.
                    parcel1.readException();
                    return parcel1.readString();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            @Override
            public boolean isSupport() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    // These bytes are passed to decryptBase64 with key 173 to build this call's
                    // interface token; they are allocated afresh on each call.
                    byte[] bs = new byte[57];
                    bs[0] = 122;
                    bs[1] = 113;
                    bs[2] = 72;
                    bs[3] = 77;
                    bs[4] = 52;
                    bs[5] = 112;
                    bs[6] = 106;
                    bs[7] = 116;
                    bs[8] = 104;
                    bs[9] = 75;
                    bs[10] = 114;
                    bs[11] = 79;
                    bs[12] = 113;
                    bs[13] = 57;
                    bs[14] = 50;
                    bs[15] = 48;
                    bs[16] = 49;
                    bs[17] = 55;
                    bs[18] = 76;
                    bs[19] = 98;
                    bs[20] = 118;
                    bs[21] = 56;
                    bs[22] = 121;
                    bs[23] = 112;
                    bs[24] = 50;
                    bs[25] = 54;
                    bs[26] = 51;
                    bs[27] = 69;
                    bs[28] = 112;
                    bs[29] = 56;
                    bs[30] = 76;
                    bs[31] = 115;
                    bs[32] = 112;
                    bs[33] = 101;
                    bs[34] = 71;
                    bs[35] = 69;
                    bs[36] = 56;
                    bs[37] = 112;
                    bs[38] = 118;
                    bs[39] = 52;
                    bs[40] = 110;
                    bs[41] = 102;
                    bs[42] = 83;
                    bs[43] = 81;
                    bs[44] = 50;
                    bs[45] = 98;
                    bs[46] = 102;
                    bs[47] = 68;
                    bs[48] = 112;
                    bs[49] = 116;
                    bs[50] = 83;
                    bs[51] = 121;
                    bs[52] = 48;
                    bs[53] = 55;
                    bs[54] = 68;
                    bs[55] = 86;
                    bs[56] = 10;
                    parcel.writeInterfaceToken(EncryptedStringDecoder.decryptBase64(bs, 173));
                    // This query is sent as code 3 rather than 2, so the remote side must map 3 to
                    // it; sending another code would reach a different remote method or none.
                    if (!remote.transact(3, parcel, parcel1, 0) && OAIDProviderStub.getDefaultImpl() != null) {
                        return OAIDProviderStub.getDefaultImpl().isSupport();
                    }
                    parcel1.readException();
                    // Nonzero means supported: for example 1 gives true and 0 gives false.
                    return parcel1.readInt() != 0;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
