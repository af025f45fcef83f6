/*
 * Wraps a single int screen type so it can travel in an intent, and the parcel holds only that
 * int.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A list screen's type (1 after logging in elsewhere, 99 back to splash).
 */
public class ListParcelable implements Parcelable {

    /**
     * The type is written and read as a plain int, so any value comes back unchanged; nothing here
     * checks the range.
     */
    public int type;

    public ListParcelable(int type) {
        this.type = type;
    }

    protected ListParcelable(Parcel in) {
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    public static final Creator<ListParcelable> CREATOR = new Creator<ListParcelable>() {
        @Override
        public ListParcelable createFromParcel(Parcel source) {
            return new ListParcelable(source);
        }

        @Override
        public ListParcelable[] newArray(int size) {
            return new ListParcelable[size];
        }
    };
}
