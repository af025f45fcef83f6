/*
 * Carries a call invite between screens and inside RingtoneEvent. The constructor sets every field
 * except channelId, which callers add with setChannelId; ActionDispatcher does this before it
 * posts or launches. writeToParcel and the Parcel constructor use the same nine-field order, with
 * the boolean sent as one byte.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call invite: who, the call type (1 voice, else video), the invite type and the channel.
 */
public class VideoInviteParcelable implements Parcelable {

    /**
     * ActionDispatcher uses this flag as the event's incomingCall and sets it to true on the
     * IncomingInvite path.
     */
    public boolean isInvited;
    public long uId;
    public String account;
    public String nickname;
    public String avatarUrl;
    public int type;
    public int inviteType;
    public String videoUrl;
    /**
     * Stays null until setChannelId is called, and as a string a null channel survives the parcel
     * as null.
     */
    public String channelId;

    public VideoInviteParcelable(boolean isInvited, long uId, String account, String nickname, String avatarUrl, int type, int inviteType, String videoUrl) {
        this.isInvited = isInvited;
        this.uId = uId;
        this.account = account;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.type = type;
        this.inviteType = inviteType;
        this.videoUrl = videoUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    protected VideoInviteParcelable(Parcel in) {
        isInvited = in.readByte() != 0;
        uId = in.readLong();
        account = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        type = in.readInt();
        inviteType = in.readInt();
        videoUrl = in.readString();
        channelId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (isInvited ? 1 : 0));
        dest.writeLong(uId);
        dest.writeString(account);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeInt(type);
        dest.writeInt(inviteType);
        dest.writeString(videoUrl);
        dest.writeString(channelId);
    }

    public static final Creator<VideoInviteParcelable> CREATOR = new Creator<VideoInviteParcelable>() {
        @Override
        public VideoInviteParcelable createFromParcel(Parcel source) {
            return new VideoInviteParcelable(source);
        }

        @Override
        public VideoInviteParcelable[] newArray(int size) {
            return new VideoInviteParcelable[size];
        }
    };
}
