package info.quatavel.edw.event;

/**
 * EventBus event: the chat with guid changed and should reload.
 */
public class UpdateChatDataEvent {

    private String guid;

    public UpdateChatDataEvent(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }
}
