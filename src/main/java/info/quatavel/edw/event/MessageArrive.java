package info.quatavel.edw.event;

/**
 * EventBus event: a message to or from userId was stored.
 */
public class MessageArrive {

    private String userId;

    public MessageArrive(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
