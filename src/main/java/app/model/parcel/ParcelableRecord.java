/*
 * A plain mutable record of a title, a path and four ints that Android can write to a Parcel and
 * rebuild from one through the static CREATOR.
 */
package app.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** A download record (title, path, page layout) that can be handed between components. */
public class ParcelableRecord implements Parcelable {
    public String title;
    public String path;
    public int width;
    public int height;
    public int columns;
    public int pages;

    public ParcelableRecord() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (two strings, then width, height, columns
     * and pages); changing one side without the other shifts every later value.
     */
    protected ParcelableRecord(Parcel in) {
        title = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        columns = in.readInt();
        pages = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(columns);
        dest.writeInt(pages);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this field by name when it rebuilds a record from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ParcelableRecord> CREATOR = new Creator<ParcelableRecord>() {
        @Override
        public ParcelableRecord createFromParcel(Parcel in) {
            return new ParcelableRecord(in);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };
}
