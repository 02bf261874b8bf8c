// Stand-in for a callback interface of the on-device game-service app's AIDL contract (not part of this build).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String errorCode, String desc, String extra) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String errorCode, String desc, String extra) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
