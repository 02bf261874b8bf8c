/*
 * Checks that ImageLoader turns a URL it cannot parse into an onError call carrying that same URL,
 * rather than throwing or staying silent.
 */
package app.imageloader.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void malformedUrlReachesTheCallbackAsAnError() {
        final List<String> errors = new ArrayList<>();
        // The callback may be delivered through the main looper, so the result is read only after
        // the looper is idled.
        ImageLoader.sharedInstance().load(RuntimeEnvironment.getApplication(), "not a url", new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
            }

            @Override
            public void onError(String url, String message) {
                errors.add(url);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The list's text proves onError ran exactly once, with the unchanged URL.
        assertEquals("[not a url]", errors.toString());
    }
}
