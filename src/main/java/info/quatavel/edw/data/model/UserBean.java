package info.quatavel.edw.data.model;

/**
 * The user's coin (bean) balance.
 */
public class UserBean {

    private int counts;

    public int getCounts() {
        return counts;
    }
}
