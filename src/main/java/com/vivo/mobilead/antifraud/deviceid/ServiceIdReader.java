/*
 * Obtains an identifier by binding to another package's service and making one Binder transaction.
 * The ServiceConnection callback hands the IBinder to getId through a one-slot blocking queue, so
 * getId waits until the connection is made. It then reads a string from the reply and unbinds on
 * every path where bindService returned true.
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

public final class ServiceIdReader extends IdReader {
  /**
   * Holds at most one binder, so a put from a later connection blocks the callback thread until
   * the earlier binder has been taken.
   */
  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
  private ServiceConnection connection =
      new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder iBinder) {
          try {
            binderQueue.put(iBinder);
          } catch (InterruptedException ignored) {
          }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {}
      };
  private final Context context;

  public ServiceIdReader(Context context) {
    this.context = context;
  }

  @Override
  public final String getId() {
    String result = "";

    final Intent intent = new Intent();
    intent.setClassName(
        StringDecoder2.decode(new byte[]{}, 135), EncryptedStringDecoder.decryptBase64(new byte[]{}, 58));
    intent.setAction(StringDecoder2.decode(new byte[]{}, 9));
    String packageName = context.getPackageName();
    intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 244), packageName);

    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      try {
        // take() waits until onServiceConnected puts the binder into the queue.
        IBinder binder = binderQueue.take();

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 235));

          // Code 3 with flags 0 is a synchronous call; the reply starts with the standard
          // exception header, which readException checks and rethrows before the string is read.
          binder.transact(3, data, reply, 0);

          reply.readException();
          result = reply.readString();
        } catch (Throwable tr) {
          data.recycle();
          reply.recycle();
          context.unbindService(connection);
          return "";
        }
        data.recycle();
        reply.recycle();
        context.unbindService(connection);
        return result;
      } catch (Exception interrupted) {
        // the wait for the binder was cut short (the read's time budget ran out): release the binding
        context.unbindService(connection);
      }
    }

    return "";
  }
}
