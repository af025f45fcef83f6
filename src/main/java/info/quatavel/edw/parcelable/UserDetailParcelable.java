/*
 * Carries a user id and an int mode to the profile screen. The one-argument constructor leaves
 * mode at 0, which keeps those callers apart from mode 1. Both values go through the parcel, uid
 * first and then mode.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens a user's profile; mode 1 comes from the home cards.
 */
public class UserDetailParcelable implements Parcelable {

    public String uid;
    public int mode;

    public UserDetailParcelable(String uid) {
        this.uid = uid;
    }

    public UserDetailParcelable(String uid, int mode) {
        this.uid = uid;
        this.mode = mode;
    }

    /**
     * A parcel written after the one-argument constructor still carries mode 0, so the reader
     * always finds the int it expects.
     */
    protected UserDetailParcelable(Parcel in) {
        uid = in.readString();
        mode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeInt(mode);
    }

    public static final Creator<UserDetailParcelable> CREATOR = new Creator<UserDetailParcelable>() {
        @Override
        public UserDetailParcelable createFromParcel(Parcel source) {
            return new UserDetailParcelable(source);
        }

        @Override
        public UserDetailParcelable[] newArray(int size) {
            return new UserDetailParcelable[size];
        }
    };
}
