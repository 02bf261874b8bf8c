// Stand-in for the AIDL contract of the on-device game-service app, which is not part of this build.
// No such service is installed here, so binding to it fails; a binder from elsewhere refuses every call.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {
    void doCommand(String commandKey, String json, String packageName, int version) throws RemoteException;

    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    void registerClient(IClient client, String packageName, int appType, int orientation, int configChanges) throws RemoteException;

    void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    /**
     * This Stub lacks the generated onTransact, so incoming calls fall to Binder's default
     * handling, which never reaches these methods.
     */
    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            // Generated AIDL code returns a proxy that sends each call over the binder; this stub
            // returns Refused instead, which throws RemoteException.
            return new Refused(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** A binder of a process this build does not know: every call is refused. */
    class Refused implements ExecuteServiceAIDL {
        private final IBinder binder;

        Refused(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        @Override
        public void doCommand(String commandKey, String json, String packageName, int version) throws RemoteException {
            throw new RemoteException("refused");
        }

        @Override
        public boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException {
            throw new RemoteException("refused");
        }

        @Override
        public void registerClient(IClient client, String packageName, int appType, int orientation, int configChanges) throws RemoteException {
            throw new RemoteException("refused");
        }

        @Override
        public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) throws RemoteException {
            throw new RemoteException("refused");
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) throws RemoteException {
            throw new RemoteException("refused");
        }
    }
}
