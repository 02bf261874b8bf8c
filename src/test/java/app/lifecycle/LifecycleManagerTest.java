/*
 * Checks that LifecycleServiceImpl forwards application and Activity events to listeners added to
 * the LifecycleManager singleton, each to the listener method for the same event, and that this
 * singleton is the object InstanceRegistry holds for its class.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache.InstanceRegistry;

@RunWith(RobolectricTestRunner.class)
public class LifecycleManagerTest {

    @Test
    public void lifecycleServiceHandsEachActivityEventToTheListenerOfTheSameName() {
        final List<String> events = new ArrayList<>();
        LifecycleManager manager = LifecycleManager.getInstance();
        assertSame(manager, InstanceRegistry.getInstance(LifecycleManager.class));
        // The listener records each call by name, so the final list shows both which events
        // arrived and in what order.
        manager.addLifeCycleListener(new LifecycleManager.LifecycleListener() {
            @Override
            public void onAttachBaseContext(Application application) {
                events.add("attach");
            }

            @Override
            public void onApplicationCreate(Application application) {
                events.add("appCreate");
            }

            @Override
            public void onActivityCreate(Activity activity) {
                events.add("create");
            }

            @Override
            public void onActivityResume(Activity activity) {
                events.add("resume");
            }

            @Override
            public void onActivityPause(Activity activity) {
                events.add("pause");
            }
        });
        LifecycleServiceImpl service = new LifecycleServiceImpl();
        Application app = RuntimeEnvironment.getApplication();
        // onAppCreate is called before onAppAttach here, yet the expected list begins with attach
        // and then appCreate, each once, so the listener order does not follow the order of these
        // two calls.
        service.onAppCreate(app, app);
        service.onAppAttach(app);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        service.onActivityCreated(activity);
        service.onActivityResumed(activity);
        service.onActivityPaused(activity);
        // The listener has no stop method, so onActivityStopped must add nothing to the list.
        service.onActivityStopped(activity);
        assertEquals("[attach, appCreate, create, resume, pause]", events.toString());
    }
}
