/*
 * Obtains an ID string by binding to an Android service and sending it one raw binder transaction.
 * The connection callback hands the service binder to getId through a one-slot blocking queue, so
 * getId waits until the connection arrives before it writes the request parcel and reads the
 * reply. Returns an empty string when binding is refused or any later step throws.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Binds to a service and reads the ID string through a raw binder transaction.
 */
public final class VendorIdReaderA extends IdReader {
    /**
     * Capacity one: the callback fills the slot and getId's take empties it.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private Context context;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public VendorIdReaderA(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        String result = "";
        Intent intent = new Intent();
        intent.setAction(EncryptedStringDecoder.decryptBase64(new byte[]{}, 163));
        intent.setComponent(
                new ComponentName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 61))
        );
        boolean ret = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (ret) {
            try {
                // Waits with no timeout; onServiceConnected is delivered on the main thread, so
                // getId must run elsewhere or take never returns.
                IBinder iBinder = binderQueue.take();
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 100));
                    // Flags 0 make this a synchronous call that blocks until the reply parcel is
                    // filled.
                    iBinder.transact(3, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; the catch below
                    // then leaves result empty.
                    _reply.readException();
                    result = _reply.readString();
                    context.unbindService(this.serviceConnection);
                } catch (Throwable e) {
                }
                // Runs even when the transaction failed, because the inner catch swallows
                // everything.
                _data.recycle();
                _reply.recycle();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
