package info.quatavel.edw.data.model;

/**
 * The QA message a question came in: its id, the sender's account and a flag.
 */
public class QaMsg {

    private String msgId;
    private String account;
    private int flag;

    public QaMsg(String msgId, String account, int flag) {
        this.msgId = msgId;
        this.account = account;
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
