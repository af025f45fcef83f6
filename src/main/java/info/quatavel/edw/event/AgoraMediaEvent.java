package info.quatavel.edw.event;

/**
 * EventBus event of Agora RTC: type 0 first remote frame, 1 joined, 2 peer offline or call ended.
 */
public class AgoraMediaEvent {

    private int type;
    private int uid;

    public AgoraMediaEvent(int type, int uid) {
        this.type = type;
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }
}
