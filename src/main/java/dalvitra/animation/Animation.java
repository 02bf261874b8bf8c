package dalvitra.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import dalvitra.group.GroupElement;

/**
 * A keyframe animation of a group, read from XML: each child tag of the animation's tag is a
 * keyframe with a "time" in milliseconds and the values that the subclass names. Playing runs
 * through the keyframes once, interpolating linearly, and hands the values to the group.
 */
public abstract class Animation {
    public final GroupElement target;
    public final ArrayList<Long> times = new ArrayList<>();
    public final ArrayList<float[]> frames = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    /** One frame: the values at the time played so far, then the next frame until the last keyframe. */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long time = SystemClock.uptimeMillis() - startTime;
            apply(valuesAt(time));
            if (time < times.get(times.size() - 1)) {
                handler.postDelayed(this, 16);
            }
        }
    };

    protected Animation(GroupElement target) {
        this.target = target;
    }

    /** The keyframe attributes whose values this animation hands to the group. */
    protected abstract String[] keys();

    /** Hands one set of values to the group. */
    protected abstract void apply(float[] values);

    public boolean parse(XmlPullParser p) {
        String endTag = p.getName();
        try {
            while (true) {
                int event = p.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (event == XmlPullParser.START_TAG) {
                    String[] keys = keys();
                    float[] values = new float[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        values[i] = parseFloat(p.getAttributeValue(null, keys[i]));
                    }
                    times.add((long) parseFloat(p.getAttributeValue(null, "time")));
                    frames.add(values);
                } else if (event == XmlPullParser.END_TAG && p.getName().equals(endTag)) {
                    return !frames.isEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static float parseFloat(String text) {
        try {
            return text == null ? 0 : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The values at the given time, held at the first and last keyframes outside their range. */
    float[] valuesAt(long time) {
        int last = times.size() - 1;
        if (time <= times.get(0)) {
            return frames.get(0);
        }
        for (int i = 1; i <= last; i++) {
            if (time <= times.get(i)) {
                float f = (float) (time - times.get(i - 1)) / (times.get(i) - times.get(i - 1));
                float[] from = frames.get(i - 1);
                float[] to = frames.get(i);
                float[] values = new float[from.length];
                for (int k = 0; k < values.length; k++) {
                    values[k] = from[k] + (to[k] - from[k]) * f;
                }
                return values;
            }
        }
        return frames.get(last);
    }

    public void play() {
        stop();
        startTime = SystemClock.uptimeMillis();
        frame.run();
    }

    public void rewind() {
        stop();
        apply(valuesAt(0));
    }

    public void stop() {
        handler.removeCallbacks(frame);
    }
}
