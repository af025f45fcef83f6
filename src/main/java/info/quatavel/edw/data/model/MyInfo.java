/*
 * Adds one user's details to the inherited success flag and message.
 */
package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.getMyInfo.
 */
public class MyInfo extends BaseModel {

    private UserDetail userDetail;

    public UserDetail getUserDetail() {
        return userDetail;
    }
}
