package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.register: the new user (account and password made by the server) and its token.
 */
public class Register extends BaseModel {

    private UserBase userBase;
    private String token;

    public UserBase getUserBase() {
        return userBase;
    }

    public String getToken() {
        return token;
    }
}
