/*
 * Runs Task objects on one of three thread pools held by a lazily created shared executor. post
 * and postDelayed wrap a Runnable in a Task that sleeps for the delay on a pool thread and then
 * runs it, always on the cached pool through execute. executeOnPool picks the pool by number.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class TaskExecutor {

      public static TaskExecutor getInstance()
      {
            return ExecutorHolder.getInstance();
      }

      /**
       * The holder's static field is built when getInstance first touches this class, and JVM
       * class initialization makes that happen once.
       */
      public static final class ExecutorHolder {
            public static final TaskExecutor instance = new TaskExecutor();

            public static TaskExecutor getInstance()
            {
                  return instance;
            }
      }

      public TaskExecutor()
      {
            fixedPool = Executors.newFixedThreadPool(2);
            cachedPool = Executors.newCachedThreadPool();
            singlePool = Executors.newSingleThreadExecutor();
      }

      public void postDelayed(final Runnable runnable, final long delay)
      {
            if (runnable != null) {
                  // The delay is spent sleeping on a cached-pool thread, so each pending delayed
                  // call occupies a thread; if interrupted, it prints the trace and runs the
                  // Runnable early.
                  Task task = new Task() {

                        @Override
                        public void doWork()
                        {
                              try {
                                    Thread.sleep(delay);
                              } catch (InterruptedException e) {
                                    e.printStackTrace();
                              }
                              LogHelper.logDebug(StringDecoder2.decode(new byte[]{-77}, 199),
                                          EncryptedStringDecoder.decryptBase64(new byte[]{},226)+ getPriority());
                              runnable.run();
                        }

                  };
                  // Priority becomes seconds since the epoch as an int, and here it is used only
                  // in the debug log.
                  task.setPriority((new Long(System.currentTimeMillis() / 1000).intValue()));
                  execute(task);
            }
      }

      public void post(final Runnable runnable)
      {
            postDelayed(runnable, 0);
      }

      public void execute(Task task)
      {
            executeOnPool(task, 2);
      }

      // 1: single thread, 2: cached pool, 3: fixed pool; other values are ignored
      public void executeOnPool(Task task, int pool)
      {
            ExecutorService executorService = null;
            switch (pool) {
                  case 1:
                        executorService = singlePool;
                        break;
                  case 2:
                        executorService = cachedPool;
                        break;
                  case 3:
                        executorService = fixedPool;
                        break;
                  default:
                        // Unknown pool numbers drop the task without running it or raising an
                        // error.
                        return;
            }
            executorService.execute(task);
      }

      public ExecutorService fixedPool = null;
      public ExecutorService cachedPool = null;
      public ExecutorService singlePool = null;
}
