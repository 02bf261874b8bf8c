/*
 * Checks that TaskExecutor runs a Task on pool 1 with the listener's start and end around doWork,
 * that it runs a runnable given to postDelayed, and that it runs nothing for pool 9. A latch of
 * two waits for both the task's end and the delayed runnable.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    @Test
    public void tasksRunOnTheirPoolWithListenerAndPostedRunnablesRun() throws Exception {
        // Events are added from worker threads, so a thread-safe list is used.
        final List<String> events = new CopyOnWriteArrayList<>();
        // Counted down once by onTaskEnd and once by the delayed runnable.
        final CountDownLatch done = new CountDownLatch(2);
        Task task = new Task() {
            @Override
            public void doWork() {
                events.add("work");
            }
        };
        task.listener = new TaskListener() {
            @Override
            public void onTaskStart(Task t) {
                events.add("start");
            }

            @Override
            public void onTaskEnd(Task t) {
                events.add("end");
                done.countDown();
            }
        };
        TaskExecutor.getInstance().executeOnPool(task, 1);
        TaskExecutor.getInstance().postDelayed(done::countDown, 10);
        // Waits up to five seconds for both; await returns false on timeout, which fails the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[start, work, end]", events.toString());

        // an unknown pool number runs nothing
        TaskExecutor.getInstance().executeOnPool(task, 9);
        // Gives any run on pool 9 time to add events; the count must stay at the three from the
        // first run.
        Thread.sleep(50);
        assertEquals(3, events.size());
    }
}
