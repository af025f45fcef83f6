package info.quatavel.edw.data.model;

import java.util.List;

/**
 * Reply of ChatApi.getUserList: one page of other users.
 */
public class UserList extends BaseModel {

    private List<SearchUser> listUser;

    public List<SearchUser> getListUser() {
        return listUser;
    }
}
