package info.quatavel.edw.event;

/**
 * EventBus event: the QA of the chat with guid was interrupted.
 */
public class ChatQAInterruptEvent {

    private String guid;

    public ChatQAInterruptEvent(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }
}
