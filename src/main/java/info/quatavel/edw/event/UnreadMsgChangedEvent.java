package info.quatavel.edw.event;

/**
 * EventBus event: the total unread message count.
 */
public class UnreadMsgChangedEvent {

    public int count;

    public UnreadMsgChangedEvent(int count) {
        this.count = count;
    }
}
