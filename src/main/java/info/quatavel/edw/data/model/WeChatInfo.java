package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.getWeChatInfo: type "1" SDK order, "2" H5 page (referer, webUrl), "3" mini program (appid, originId).
 */
public class WeChatInfo extends BaseModel {

    private String type;
    private String weixinPayOrder;
    private String referer;
    private String webUrl;
    private String appid;
    private String originId;

    public String getType() {
        return type;
    }

    public String getWeixinPayOrder() {
        return weixinPayOrder;
    }

    public String getReferer() {
        return referer;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAppid() {
        return appid;
    }

    public String getOriginId() {
        return originId;
    }
}
