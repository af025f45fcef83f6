/*
 * Carries a matched user's id, account, nickname and small avatar URL to the match screen. The
 * fields are written and read in one fixed order, guid first as a long and then the three strings,
 * and both sides must stay in step.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the match screen for a user both sides said hello to.
 */
public class MatchParcelable implements Parcelable {

    public long guid;
    public String account;
    public String nickName;
    public String iconUrlMininum;

    public MatchParcelable(long guid, String account, String nickName, String iconUrlMininum) {
        this.guid = guid;
        this.account = account;
        this.nickName = nickName;
        this.iconUrlMininum = iconUrlMininum;
    }

    /**
     * readString returns null for a string written as null, so a missing nickname or icon URL
     * comes back as null instead of causing a failure.
     */
    protected MatchParcelable(Parcel in) {
        guid = in.readLong();
        account = in.readString();
        nickName = in.readString();
        iconUrlMininum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(guid);
        dest.writeString(account);
        dest.writeString(nickName);
        dest.writeString(iconUrlMininum);
    }

    public static final Creator<MatchParcelable> CREATOR = new Creator<MatchParcelable>() {
        @Override
        public MatchParcelable createFromParcel(Parcel source) {
            return new MatchParcelable(source);
        }

        @Override
        public MatchParcelable[] newArray(int size) {
            return new MatchParcelable[size];
        }
    };
}
