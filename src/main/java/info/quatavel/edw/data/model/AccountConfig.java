package info.quatavel.edw.data.model;

/**
 * The account config (ChatApi.getAccountConfig): the WeChat app id.
 */
public class AccountConfig {

    private String wxappid;

    public String getWxappid() {
        return wxappid;
    }
}
