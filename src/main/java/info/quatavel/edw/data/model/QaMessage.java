package info.quatavel.edw.data.model;

/**
 * Question of a QA message (Message.qaContent as JSON); questionContent is the voice URL.
 */
public class QaMessage {

    private String questionContent;

    public String getQuestionContent() {
        return questionContent;
    }
}
