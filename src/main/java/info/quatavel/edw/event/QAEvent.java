package info.quatavel.edw.event;

import info.quatavel.edw.data.model.QaMessage;
import info.quatavel.edw.data.model.QaMsg;

/**
 * EventBus event: a QA message from the user guid (account) arrived and was not answered yet.
 */
public class QAEvent {

    private QaMessage qaMessage;
    private String account;
    private String guid;
    private QaMsg qaMsg;

    public QAEvent(QaMessage qaMessage, String account, String guid, QaMsg qaMsg) {
        this.qaMessage = qaMessage;
        this.account = account;
        this.guid = guid;
        this.qaMsg = qaMsg;
    }

    public String getGuid() {
        return guid;
    }

    public String getAccount() {
        return account;
    }

    /**
     * The question's media URL.
     */
    public String getImageUrl() {
        return qaMessage == null ? null : qaMessage.getQuestionContent();
    }

    public int getFlag() {
        return qaMsg == null ? 0 : qaMsg.getFlag();
    }
}
