/*
 * Carries a private message's kind, text, media URL and audio length to the screen that shows it.
 * ActionDispatcher uses it to play a video, with type 4, the thumbnail as the content and a
 * duration of 0.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens a private (paid) message: its type, content, URL and audio length.
 */
public class PrivateMessageParcelable implements Parcelable {

    public short type;
    public String content;
    public String url;
    public int audioDuration;

    public PrivateMessageParcelable(short type, String content, String url, int audioDuration) {
        this.type = type;
        this.content = content;
        this.url = url;
        this.audioDuration = audioDuration;
    }

    /**
     * Parcel is used here only through int calls, so type is written widened to an int and
     * narrowed back on read. Any value in short range, such as 4, comes back unchanged.
     */
    protected PrivateMessageParcelable(Parcel in) {
        type = (short) in.readInt();
        content = in.readString();
        url = in.readString();
        audioDuration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeInt(audioDuration);
    }

    public static final Creator<PrivateMessageParcelable> CREATOR = new Creator<PrivateMessageParcelable>() {
        @Override
        public PrivateMessageParcelable createFromParcel(Parcel source) {
            return new PrivateMessageParcelable(source);
        }

        @Override
        public PrivateMessageParcelable[] newArray(int size) {
            return new PrivateMessageParcelable[size];
        }
    };
}
