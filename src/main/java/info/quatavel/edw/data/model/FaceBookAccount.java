package info.quatavel.edw.data.model;

/**
 * The account config (ChatApi.getAccountConfig): the WeChat app id.
 */
public class FaceBookAccount {

    private String wxappid;

    public String getWxappid() {
        return wxappid;
    }
}
