package info.quatavel.edw.data.model;

/**
 * The extra of an Agora call invite (JSON): the inviter, the call type (1 voice, else video), the
 * invite type (1 connects without ringing) and the time it was sent.
 */
public class AgoraParams {

    private long uId;
    private String nickname;
    private String imgageUrl;
    private int type;
    private int inviteType;
    private long time;
    private String videoUrl;

    public AgoraParams(long uId, String nickname, String imgageUrl, int type, int inviteType, long time) {
        this.uId = uId;
        this.nickname = nickname;
        this.imgageUrl = imgageUrl;
        this.type = type;
        this.inviteType = inviteType;
        this.time = time;
    }

    public long getuId() {
        return uId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImgageUrl() {
        return imgageUrl;
    }

    public int getType() {
        return type;
    }

    public int getInviteType() {
        return inviteType;
    }

    public long getTime() {
        return time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
