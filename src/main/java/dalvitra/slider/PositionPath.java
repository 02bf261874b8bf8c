/*
 * Reads a polyline of points from XML and maps a scalar offset onto it by piecewise-linear
 * interpolation. parsePositions must run first. It reads the enclosing tag's x and y into xCoord
 * and yCoord, collects each nested Position tag into positions, and sets horizontal when the
 * first-to-last span is smaller in x than in y. interpolate picks a driving axis from horizontal,
 * and the chosen method writes its result, shifted by xCoord and yCoord, into outputX and outputY
 * for the getters.
 */
package dalvitra.slider;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import dalvitra.base.EngineUtil;
import dalvitra.attribute.Attribute;

public class PositionPath {
    public EngineUtil listener;
    /**
     * Result of the latest interpolation, which is 0 until one runs.
     */
    public float outputX;
    public float outputY;
    public ArrayList<PositionPoint> positions;
    /**
     * Only parsePositions sets this, and only ever to true; when set, interpolate uses
     * interpolateAlongX.
     */
    public boolean horizontal;
    /**
     * Base offsets added to every output; these are null until parsePositions runs, so it must be
     * called before interpolating.
     */
    public Attribute xCoord;
    public Attribute yCoord;

    public static class PositionPoint {
        public Attribute xCoord;
        public Attribute yCoord;

        public PositionPoint(Attribute xCoord, Attribute yCoord) {
            this.xCoord = xCoord;
            this.yCoord = yCoord;
        }
    }

    public PositionPath(EngineUtil listener) {
        this.listener = listener;
        this.positions = new ArrayList<>();
    }

    /**
     * Drives the path by y: the target y is the listed first point's y plus offset, and x is
     * interpolated on the segment containing it. With points (0,0),(10,100),(20,200) and offset
     * 50, the first segment matches and t = 50/100 = 0.5, so outputX = 5 + xCoord and outputY = 50
     * + yCoord.
     */
    public final void interpolateAlongX(float offset, boolean repeat) {
        float diff = this.positions.get(0).yCoord.getValue() + offset;
        PositionPoint first = this.positions.get(0);
        float firstY = first.yCoord.getValue();
        PositionPoint last = this.positions.get(this.positions.size() - 1);
        float lastY = last.yCoord.getValue();
        // Orders the two ends by y so the clamp tests below work for paths listed in either
        // direction; positions itself is not reordered.
        if (firstY > lastY) {
            PositionPoint temp = first;
            first = last;
            last = temp;
            float ty = firstY;
            firstY = lastY;
            lastY = ty;
        }
        // Without repeat, a target at or beyond an end snaps to that end point plus the base
        // offsets.
        if (diff <= firstY && !repeat) {
            this.outputX = first.xCoord.getValue() + this.xCoord.getValue();
            this.outputY = first.yCoord.getValue() + this.yCoord.getValue();
        } else if (diff >= lastY && !repeat) {
            this.outputX = last.xCoord.getValue() + this.xCoord.getValue();
            this.outputY = last.yCoord.getValue() + this.yCoord.getValue();
        } else {
            PositionPoint p0 = null;
            PositionPoint p1 = null;
            // With repeat, the end segment chosen by list index is extended. Offset 250 on the
            // example path gives t = 150/100 = 1.5 on the last segment, so outputX = 25 + xCoord.
            // These branches need at least two points.
            if (diff <= firstY && repeat) {
                p0 = this.positions.get(0);
                p1 = this.positions.get(1);
            } else if (diff >= lastY && repeat) {
                ArrayList<PositionPoint> arrayList = this.positions;
                p0 = arrayList.get(arrayList.size() - 2);
                ArrayList<PositionPoint> arrayList2 = this.positions;
                p1 = arrayList2.get(arrayList2.size() - 1);
            } else {
                int i = 0;
                while (true) {
                    if (i >= this.positions.size() - 1) {
                        break;
                    }
                    PositionPoint p02 = this.positions.get(i);
                    PositionPoint p12 = this.positions.get(i + 1);
                    // A non-positive product means the target lies between the two y values,
                    // inclusive. If no segment matches, the last one checked is used.
                    if ((diff - p02.yCoord.getValue()) * (diff - p12.yCoord.getValue()) <= 0.0f) {
                        p0 = p02;
                        p1 = p12;
                        break;
                    } else {
                        i++;
                        p0 = p02;
                        p1 = p12;
                    }
                }
            }
            // If a segment's ends share the same y, the divisor is zero and the float result is
            // not finite.
            this.outputX = p0.xCoord.getValue() + ((diff - p0.yCoord.getValue()) / (p1.yCoord.getValue() - p0.yCoord.getValue())) * (p1.xCoord.getValue() - p0.xCoord.getValue()) + this.xCoord.getValue();
            this.outputY = this.yCoord.getValue() + diff;
        }
    }

    public float getOutputY() {
        return this.outputY;
    }

    public float getOutputX() {
        return this.outputX;
    }

    /**
     * Returns true once endTag closes, and false if the document ends or the parser throws first.
     * A START_TAG (2) named Position adds a point, an END_TAG (3) named endTag finishes, and every
     * other event is skipped.
     */
    public boolean parsePositions(XmlPullParser parser, String endTag) {
        try {
            this.xCoord = new Attribute(this.listener, null, parser.getAttributeValue(null, "x"), 0.0f, null, true);
            this.yCoord = new Attribute(this.listener, null, parser.getAttributeValue(null, "y"), 0.0f, null, true);
            while (true) {
                int next = parser.next();
                if (next == 1) {
                    return false;
                }
                if (next != 2) {
                    // At least one Position must precede endTag, because the code reads
                    // positions.get(0) here.
                    if (next == 3 && parser.getName().equals(endTag)) {
                        PositionPoint first = this.positions.get(0);
                        ArrayList<PositionPoint> arrayList = this.positions;
                        PositionPoint last = arrayList.get(arrayList.size() - 1);
                        // For example, a first point of (0,0) and a last point of (20,200) give 20
                        // < 200, so horizontal is set and interpolation is driven by y.
                        if (Math.abs(first.xCoord.getValue() - last.xCoord.getValue()) < Math.abs(first.yCoord.getValue() - last.yCoord.getValue())) {
                            this.horizontal = true;
                        }
                        return true;
                    }
                } else if (parser.getName().equals("Position")) {
                    PositionPoint pos = new PositionPoint(new Attribute(this.listener, null, parser.getAttributeValue(null, "x"), 0.0f, null, true), new Attribute(this.listener, null, parser.getAttributeValue(null, "y"), 0.0f, null, true));
                    this.positions.add(pos);
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    // With repeat set, offsets beyond the path ends are extrapolated from the end segments instead of clamped.
    public void interpolate(float diffy, float diffx, boolean repeat) {
        // When horizontal is false, the first argument drives the path along x; otherwise, the
        // second argument drives it along y.
        if (!this.horizontal) {
            interpolateAlongY(diffy, repeat);
        } else {
            interpolateAlongX(diffx, repeat);
        }
    }

    /**
     * Mirrors interpolateAlongX with the axes swapped: the target x is the first point's x plus
     * offset, outputX is that target plus xCoord, and y is interpolated on the matching segment.
     */
    public final void interpolateAlongY(float offset, boolean repeat) {
        PositionPoint p0;
        PositionPoint p1;
        float diff = this.positions.get(0).xCoord.getValue() + offset;
        PositionPoint first = this.positions.get(0);
        float firstX = first.xCoord.getValue();
        PositionPoint last = this.positions.get(this.positions.size() - 1);
        float lastX = last.xCoord.getValue();
        if (firstX > lastX) {
            PositionPoint temp = first;
            first = last;
            last = temp;
            float tx = firstX;
            firstX = lastX;
            lastX = tx;
        }
        if (diff <= firstX && !repeat) {
            this.outputX = first.xCoord.getValue() + this.xCoord.getValue();
            this.outputY = first.yCoord.getValue() + this.yCoord.getValue();
            return;
        }
        if (diff >= lastX && !repeat) {
            this.outputX = last.xCoord.getValue() + this.xCoord.getValue();
            this.outputY = last.yCoord.getValue() + this.yCoord.getValue();
            return;
        }
        p0 = null;
        p1 = null;
        if (diff <= firstX && repeat) {
            p0 = this.positions.get(0);
            p1 = this.positions.get(1);
        } else if (diff >= lastX && repeat) {
            ArrayList<PositionPoint> arrayList = this.positions;
            p0 = arrayList.get(arrayList.size() - 2);
            ArrayList<PositionPoint> arrayList2 = this.positions;
            p1 = arrayList2.get(arrayList2.size() - 1);
        } else {
            int i = 0;
            // p0 and p1 are reassigned before each test, so a scan that finds no match also ends
            // on the last segment.
            while (true) {
                if (i >= this.positions.size() - 1) {
                    break;
                }
                p0 = this.positions.get(i);
                p1 = this.positions.get(i + 1);
                if ((diff - p0.xCoord.getValue()) * (diff - p1.xCoord.getValue()) <= 0.0f) {
                    break;
                } else {
                    i++;
                }
            }
        }
        this.outputX = this.xCoord.getValue() + diff;
        // If a segment's ends share the same x, the divisor here is zero as well.
        this.outputY = p0.yCoord.getValue() + ((diff - p0.xCoord.getValue()) / (p1.xCoord.getValue() - p0.xCoord.getValue())) * (p1.yCoord.getValue() - p0.yCoord.getValue()) + this.yCoord.getValue();
    }
}
