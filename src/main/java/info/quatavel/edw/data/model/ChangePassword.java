package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.changePassword.
 */
public class ChangePassword extends BaseModel {
}
