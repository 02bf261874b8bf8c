/*
 * Base for runnable work, with an optional listener told before and after doWork; priority is a
 * plain stored value.
 */
package app.task;

public abstract class Task implements Runnable {

      public TaskListener listener;
      public int priority = 0;

      public void setPriority(int priority)
      {
            this.priority = priority;
      }

      public int getPriority()
      {
            return priority;
      }

      public abstract void doWork();

      @Override
      public void run()
      {
            if (listener != null) {
                  listener.onTaskStart(this);
            }

            // If doWork throws, onTaskEnd is not called.
            doWork();

            if (listener != null) {
                  listener.onTaskEnd(this);
            }
      }
}
