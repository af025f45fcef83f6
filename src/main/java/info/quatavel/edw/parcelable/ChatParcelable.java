/*
 * Carries a chat peer's identity to the chat screen through an intent. writeToParcel and the
 * Parcel constructor handle the fields in the same order: guid, account, imageUrl, nickname, flag.
 * A new field must go at the same position in both, or every later value is read from the wrong
 * slot.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the chat with a user (guid, account, avatar, nickname, flag).
 */
public class ChatParcelable implements Parcelable {

    public long guid;
    public String account;
    public String imageUrl;
    public String nickname;
    public int flag;

    public ChatParcelable(long guid, String account, String imageUrl, String nickname, int flag) {
        this.guid = guid;
        this.account = account;
        this.imageUrl = imageUrl;
        this.nickname = nickname;
        this.flag = flag;
    }

    protected ChatParcelable(Parcel in) {
        guid = in.readLong();
        account = in.readString();
        imageUrl = in.readString();
        nickname = in.readString();
        flag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(guid);
        dest.writeString(account);
        dest.writeString(imageUrl);
        dest.writeString(nickname);
        dest.writeInt(flag);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel. newArray
     * lets typed arrays of it be created.
     */
    public static final Creator<ChatParcelable> CREATOR = new Creator<ChatParcelable>() {
        @Override
        public ChatParcelable createFromParcel(Parcel source) {
            return new ChatParcelable(source);
        }

        @Override
        public ChatParcelable[] newArray(int size) {
            return new ChatParcelable[size];
        }
    };
}
