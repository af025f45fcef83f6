/*
 * Carries no data and only gives the phone login screen a typed parcelable to launch with. The
 * write method and the Parcel constructor are both empty, so nothing is stored and every instance
 * is equivalent.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the phone login screen.
 */
public class ThirdPageParcelable implements Parcelable {

    public ThirdPageParcelable() {
    }

    protected ThirdPageParcelable(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ThirdPageParcelable> CREATOR = new Creator<ThirdPageParcelable>() {
        @Override
        public ThirdPageParcelable createFromParcel(Parcel source) {
            return new ThirdPageParcelable(source);
        }

        @Override
        public ThirdPageParcelable[] newArray(int size) {
            return new ThirdPageParcelable[size];
        }
    };
}
