package info.quatavel.edw.data.model;

/**
 * Envelope of every server reply: isSucceed "1" on success, else a failure code, and the message.
 */
public class BaseModel {

    private String isSucceed;
    private String msg;

    public String getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }
}
