package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.login: the user and the token that later requests send.
 */
public class Login extends BaseModel {

    private UserDetail userDetail;
    private String token;

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public String getToken() {
        return token;
    }
}
