package info.quatavel.edw.router;

/**
 * What the routes carry; ChatParams travels as JSON ("chatParams"), so its fields stay plain.
 */
public final class RouteParams {

    private RouteParams() {
    }

    /**
     * The peer of a chat (/chat/chat).
     */
    public static class ChatParams {
        public long userId;
        public String account;
        public String imageUrl;
        public String nickname;
        public int flag;

        public ChatParams(long userId, String account, String imageUrl, String nickname, int flag) {
            this.userId = userId;
            this.account = account;
            this.imageUrl = imageUrl;
            this.nickname = nickname;
            this.flag = flag;
        }
    }

    /**
     * A call invite: the channel, whether this user is the one invited, the peer, the call type
     * (1 voice, else video) and the invite type.
     */
    public static class CallInviteRequest {
        public String channelId;
        public boolean isInvited;
        public long uid;
        public String account;
        public String nickname;
        public String avatarUrl;
        public int type;
        public int inviteType;
        public String videoUrl;

        public CallInviteRequest(String channelId, boolean isInvited, long uid, String account, String nickname,
                                 String avatarUrl, int type, int inviteType) {
            this(channelId, isInvited, uid, account, nickname, avatarUrl, type, inviteType, "");
        }

        public CallInviteRequest(String channelId, boolean isInvited, long uid, String account, String nickname,
                                 String avatarUrl, int type, int inviteType, String videoUrl) {
            this.channelId = channelId;
            this.isInvited = isInvited;
            this.uid = uid;
            this.account = account;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
            this.type = type;
            this.inviteType = inviteType;
            this.videoUrl = videoUrl;
        }
    }

    /**
     * An incoming invite that is taken up at once (invite type 1): the inviter and the channel.
     */
    public static class IncomingInvite {
        public long uid;
        public String account;
        public String imageUrl;
        public String nickname;
        public String channelId;
        public String videoUrl;
        public int type;
        public boolean ringing;

        public IncomingInvite(long uid, String account, String imageUrl, String nickname, String channelId,
                              String videoUrl, int type, boolean ringing) {
            this.uid = uid;
            this.account = account;
            this.imageUrl = imageUrl;
            this.nickname = nickname;
            this.channelId = channelId;
            this.videoUrl = videoUrl;
            this.type = type;
            this.ringing = ringing;
        }
    }

    /**
     * A video to play, with its cover.
     */
    public static class VideoPlayParams {
        public String url;
        public String thumbnail;

        public VideoPlayParams(String url, String thumbnail) {
            this.url = url;
            this.thumbnail = thumbnail;
        }
    }
}
