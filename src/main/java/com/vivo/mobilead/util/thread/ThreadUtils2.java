/*
 * Sends work to one of several executors or Android Handlers. Each target lives in its own static
 * nested holder class, so Java creates it lazily and thread-safely the first time that holder is
 * touched. The public methods pick a target: a fixed four-thread worker pool, an unbounded cached
 * pool, a fixed two-thread pool, the main-looper Handler, or a Handler on a dedicated
 * HandlerThread. The main-thread helpers run the task inline when the caller is already on the
 * main looper, and post it otherwise.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ThreadUtils2 {

  /**
   * The returned Future's get() yields the task's result or throws ExecutionException wrapping its
   * failure; the cached pool adds threads on demand, so tasks do not queue behind each other.
   */
  public static <T> Future<T> submitToCachedPool(Callable<T> task) {
    return CachedPoolHolder.getPool().submit(task);
  }

  /**
   * Once all four threads are busy, further tasks wait in an unbounded deque, so execute does not
   * reject them for lack of capacity.
   */
  public static void runOnWorkerPool(Runnable runnable) {
    WorkerPoolHolder.getPool().execute(runnable);
  }

  // Moves the work off the main thread; on any other thread it runs inline.
  public static void runOffMainThread(Runnable runnable) {
    // myLooper() is null on plain pool threads, so only the main thread matches; from any other
    // thread the runnable blocks its caller until done.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      WorkerPoolHolder.getPool().execute(runnable);
    } else {
      runnable.run();
    }
  }

  /**
   * At most two tasks run at once, so two submissions can overlap; the rest wait in an unbounded
   * FIFO deque.
   */
  public static void runOnSerialPool(Runnable runnable) {
    SerialPoolHolder.getPool().execute(runnable);
  }

  /**
   * Runs synchronously when already on the main thread; otherwise it is queued behind whatever the
   * main looper already holds.
   */
  public static void runOnMainThread(Runnable runnable) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      MainHandlerHolder.getHandler().post(runnable);
    }
  }

  /**
   * Removes only pending posts of this same Runnable instance; one already running is not
   * interrupted.
   */
  public static void removeMainCallbacks(Runnable runnable) {
    MainHandlerHolder.getHandler().removeCallbacks(runnable);
  }

  // Drops everything still pending on the background thread before posting.
  public static void postDelayedOnBackgroundThread(Runnable runnable, long delayMillis) {
    // A null token clears every pending callback and message on that handler, including ones other
    // callers queued, so only the newest delayed runnable survives.
    BackgroundHandlerHolder.getHandler().removeCallbacksAndMessages(null);
    BackgroundHandlerHolder.getHandler().postDelayed(runnable, delayMillis);
  }

  /**
   * Handler delays use the uptime clock, which does not advance while the device is in deep sleep.
   */
  public static void postDelayedOnMainThread(Runnable runnable, long delayMillis) {
    MainHandlerHolder.getHandler().postDelayed(runnable, delayMillis);
  }

  /**
   * Cancels pending runs of this exact instance, whether posted directly or with a delay.
   */
  public static void cancelOnMainThread(Runnable runnable) {
    MainHandlerHolder.getHandler().removeCallbacks(runnable);
  }

  public static class WorkerPoolHolder {

    /**
     * Core and maximum sizes are both four and the queue is unbounded, so the pool never grows
     * beyond four threads.
     */
    private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(EncryptedStringDecoder.decryptBase64(new byte[0], 110)));

    public static ThreadPoolExecutor getPool() {
      return pool;
    }
  }

  public static class CachedPoolHolder {

    /**
     * The cached pool reclaims threads that sit idle for sixty seconds.
     */
    private static ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory(EncryptedStringDecoder.decryptBase64(new byte[0], 189)));

    public static ExecutorService getPool() {
      return pool;
    }
  }

  public static class SerialPoolHolder {
    private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), new NamedThreadFactory(StringDecoder2.decode(new byte[0], 25)));

    public static ThreadPoolExecutor getPool() {
      return pool;
    }
  }

  public static class MainHandlerHolder {

    /**
     * Bound to the main looper when the class initializes, so it can be created from any thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
      return handler;
    }
  }

  public static class BackgroundHandlerHolder {
    private static final HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[0], 217));
    private static Handler handler;

    static {
      // The thread must be started before getLooper(), which waits for the thread to prepare its
      // looper; the thread is never quit.
      thread.start();
      handler = new Handler(thread.getLooper());
    }

    public static Handler getHandler() {
      return handler;
    }
  }
}
