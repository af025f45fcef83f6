package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.getAuditStatus: the current user's audit and show status.
 */
public class CheckStatus extends BaseModel {

    private int auditStatus;
    private int showStatus;

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getShowStatus() {
        return showStatus;
    }
}
