/*
 * Read-only push payload: sender id, recall, type, text and title, with getters and no setters.
 */
package info.quatavel.edw.data.model;

/**
 * Payload of a Getui transparent message; type 24 shows a notification.
 */
public class PushInfo {

    private long sendUserId;
    private String recall;
    /**
     * An int, so it is 0 if never set, which matches no handled type.
     */
    private int type;
    private String text;
    private String title;

    public long getSendUserId() {
        return sendUserId;
    }

    public String getRecall() {
        return recall;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
