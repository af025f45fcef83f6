package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.fetchChannelKey: the key for joining one media channel.
 */
public class AgoraChannelKey extends BaseModel {

    private String key;

    public String getKey() {
        return key;
    }
}
