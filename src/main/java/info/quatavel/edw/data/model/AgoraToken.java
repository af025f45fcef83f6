package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.fetchToken: the token for logging in to Agora signalling.
 */
public class AgoraToken extends BaseModel {

    private String token;

    public String getToken() {
        return token;
    }
}
