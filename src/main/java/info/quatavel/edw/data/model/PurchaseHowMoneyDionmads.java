package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.queryRemoteStatus and getInterceptInfo: remoteStatus 1 lets an invite connect at once; payIntercept 2 puts the chat behind the pay wall.
 */
public class PurchaseHowMoneyDionmads extends BaseModel {

    private int remoteStatus;
    private int payIntercept;

    public int getRemoteStatus() {
        return remoteStatus;
    }

    public int getPayIntercept() {
        return payIntercept;
    }
}
