/*
 * Carries a start position and the photo URLs to the big-photo screen through an intent. The
 * parcel holds the index first and the list second, and the reading constructor must keep that
 * order or the values shift.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Opens the big-photo pager at index over imgUrlList.
 */
public class BigPhotoParcelable implements Parcelable {

    public int index;
    public List<String> imgUrlList;

    public BigPhotoParcelable(int index, List<String> imgUrlList) {
        this.index = index;
        this.imgUrlList = imgUrlList;
    }

    /**
     * createStringArrayList returns a new list, or null when a null list was written, so a null
     * imgUrlList survives the round trip as null.
     */
    protected BigPhotoParcelable(Parcel in) {
        index = in.readInt();
        imgUrlList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeStringList(imgUrlList);
    }

    public static final Creator<BigPhotoParcelable> CREATOR = new Creator<BigPhotoParcelable>() {
        @Override
        public BigPhotoParcelable createFromParcel(Parcel source) {
            return new BigPhotoParcelable(source);
        }

        @Override
        public BigPhotoParcelable[] newArray(int size) {
            return new BigPhotoParcelable[size];
        }
    };
}
