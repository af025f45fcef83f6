/*
 * Wraps the id of the user to report for the report screen's intent. The parcel holds only that
 * string, which may be null.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the report screen for a user.
 */
public class ReportParcelable implements Parcelable {

    public String uid;

    public ReportParcelable(String uid) {
        this.uid = uid;
    }

    /**
     * Reads the single string that writeToParcel wrote, and a null uid comes back as null.
     */
    protected ReportParcelable(Parcel in) {
        uid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }

    public static final Creator<ReportParcelable> CREATOR = new Creator<ReportParcelable>() {
        @Override
        public ReportParcelable createFromParcel(Parcel source) {
            return new ReportParcelable(source);
        }

        @Override
        public ReportParcelable[] newArray(int size) {
            return new ReportParcelable[size];
        }
    };
}
