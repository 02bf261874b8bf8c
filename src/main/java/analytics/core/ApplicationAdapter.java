/*
 * Abstract hook that initializes a component from the Android Application and reports success.
 */
package analytics.core;

import android.app.Application;

public abstract class ApplicationAdapter {

    public abstract boolean init(Application applicaation);
}
