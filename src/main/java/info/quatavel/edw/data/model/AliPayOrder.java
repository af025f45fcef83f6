package info.quatavel.edw.data.model;

/**
 * An Alipay order as JSON inside AlipayInfo.aliPayOrder; code_url is a payment page to open.
 */
public class AliPayOrder {

    private String code_url;

    public String getCode_url() {
        return code_url;
    }
}
