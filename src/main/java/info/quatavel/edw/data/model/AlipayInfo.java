package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.getAlipayInfo: type "2" means aliPayOrder is JSON with a code_url to open;
 * otherwise aliPayOrder is the order string for the Alipay SDK.
 */
public class AlipayInfo extends BaseModel {

    public String type;

    private String aliPayOrder;

    public String getAliPayOrder() {
        return aliPayOrder;
    }
}
