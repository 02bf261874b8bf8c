/*
 * Defines a two-call Binder interface and a client proxy that turns each call into a transaction
 * on a remote IBinder. asInterface first asks the binder for a local object implementing the
 * interface under a decoded descriptor and returns it directly; otherwise it wraps the binder in a
 * proxy. Each proxy method writes a decoded interface token, sends its transaction code (1 for the
 * string query, 2 for the boolean query), rethrows any remote exception, then reads the reply.
 * When transact returns false and a static default implementation has been set, the call is
 * delegated to that implementation instead.
 */
package com.vivo.mobilead.oaid.aidlv1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public interface IOaidService extends IInterface {
    String getOaid() throws RemoteException;

    boolean isOaidSupported() throws RemoteException;

    abstract class OaidServiceStub extends Binder implements IOaidService {
        /**
         * A null binder yields null, so callers must check the result before use. A non-null
         * result is either an in-process implementation found by queryLocalInterface or a new
         * proxy over the binder.
         */
        public static IOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface(EncryptedStringDecoder.decryptBase64(new byte[]{}, 101));
            if (ii != null && ii instanceof IOaidService) {
                return (IOaidService) ii;
            }
            return new OaidServiceProxy(binder);
        }

        /**
         * Reads the proxy's static field, so one default is shared by every proxy of this
         * interface; it stays null until some code assigns it.
         */
        public static IOaidService getDefaultImpl() {
            return OaidServiceProxy.defaultImpl;
        }

        public static class OaidServiceProxy implements IOaidService {
            /**
             * Every transaction goes through this binder, and asBinder hands it back, so the proxy
             * never reports itself as the binder.
             */
            private IBinder remote;
            /**
             * Public, static and mutable; its only effect is as the fallback target when a
             * transaction is not handled.
             */
            public static IOaidService defaultImpl;

            public OaidServiceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public String getOaid() throws RemoteException {
                // One pooled parcel carries the request and the other the reply; the finally block
                // returns both to the pool on every path, including exceptions and the fallback
                // return.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(EncryptedStringDecoder.decryptBase64(new byte[]{}, 23));
                    // The fallback runs only when transact reports the code as unhandled and a
                    // default exists; if transact returns false with no default, execution still
                    // goes on to read the reply.
                    if (!remote.transact(1, parcel, parcel1, 0) && OaidServiceStub.getDefaultImpl() != null) {
                        return OaidServiceStub.getDefaultImpl().getOaid();
                    }
                    // The reply begins with an exception header, so this must be read before the
                    // string; a remote failure is rethrown here as an exception.
                    parcel1.readException();
                    return parcel1.readString();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }


            @Override
            public boolean isOaidSupported() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    // These bytes are decoded by StringDecoder2 with key 223 to produce this
                    // call's interface token; the array is rebuilt on each call.
                    byte[] bs = new byte[53];
                    bs[0] = -68;
                    bs[1] = -45;
                    bs[2] = -66;
                    bs[3] = -112;
                    bs[4] = -27;
                    bs[5] = -118;
                    bs[6] = -18;
                    bs[7] = -121;
                    bs[8] = -12;
                    bs[9] = -38;
                    bs[10] = -75;
                    bs[11] = -59;
                    bs[12] = -96;
                    bs[13] = -50;
                    bs[14] = -86;
                    bs[15] = -49;
                    bs[16] = -71;
                    bs[17] = -48;
                    bs[18] = -77;
                    bs[19] = -42;
                    bs[20] = -8;
                    bs[21] = -103;
                    bs[22] = -16;
                    bs[23] = -108;
                    bs[24] = -8;
                    bs[25] = -42;
                    bs[26] = -103;
                    bs[27] = -23;
                    bs[28] = -116;
                    bs[29] = -30;
                    bs[30] = -90;
                    bs[31] = -61;
                    bs[32] = -75;
                    bs[33] = -36;
                    bs[34] = -65;
                    bs[35] = -38;
                    bs[36] = -109;
                    bs[37] = -9;
                    bs[38] = -110;
                    bs[39] = -4;
                    bs[40] = -120;
                    bs[41] = -31;
                    bs[42] = -121;
                    bs[43] = -18;
                    bs[44] = -117;
                    bs[45] = -7;
                    bs[46] = -86;
                    bs[47] = -49;
                    bs[48] = -67;
                    bs[49] = -53;
                    bs[50] = -94;
                    bs[51] = -63;
                    bs[52] = -92;
                    parcel.writeInterfaceToken(StringDecoder2.decode(bs, 223));
                    // Code 2 selects the boolean query on the remote side; the fallback follows
                    // the same rule as getOaid.
                    if (!remote.transact(2, parcel, parcel1, 0) && OaidServiceStub.getDefaultImpl() != null) {
                        return OaidServiceStub.getDefaultImpl().isOaidSupported();
                    }
                    parcel1.readException();
                    // Any nonzero int counts as true, so a reply of 1 or -1 both give true, and 0
                    // gives false.
                    return parcel1.readInt() != 0;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
