package info.quatavel.edw.data.model;

/**
 * A user's profile with balance, host info and remaining VIP days (numeric text).
 */
public class UserDetail {

    private UserBase userBase;
    private UserBean userBean;
    private HostInfo hostInfo;
    private String vipDays;

    public UserBase getUserBase() {
        return userBase;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public String getVipDays() {
        return vipDays;
    }
}
