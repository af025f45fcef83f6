package info.quatavel.edw.data.model;

/**
 * A peer's command (type 2 speaking, else typing), posted on EventBus.
 */
public class CustomCmd {

    private String sendUserAccount;
    private int type;

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public int getType() {
        return type;
    }
}
