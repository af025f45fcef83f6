/*
 * Holds one user's login credentials and profile as read-only values, with a getter per field and
 * no setters, so instances come from reflective filling such as JSON parsing.
 */
package info.quatavel.edw.data.model;

/**
 * A user's account and profile; userType 1 is a host, gender 0 male.
 */
public class UserBase {

    private String account;
    /**
     * Returned as stored by getPassword, beside the account it belongs to.
     */
    private String password;
    private int userType;
    private long guid;
    private String status;
    /**
     * Four icon fields sit side by side; nothing here picks between them, so each caller chooses
     * which one to show.
     */
    private String iconUrl;
    private String iconUrlMiddle;
    private String iconUrlMininum;
    private String icon;
    private String nickName;
    /**
     * age is an int here but a String in SearchUser, so mapping between the two needs a
     * conversion.
     */
    private int age;
    /**
     * gender and userType are ints that default to 0 when unset, which reads as male and as not a
     * host.
     */
    private int gender;
    private String ownWords;
    private String country;
    private String state;
    private String city;
    /**
     * spokenLanguage is a single String here, while SearchCriteria takes a list.
     */
    private String spokenLanguage;
    private String mobile;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public int getUserType() {
        return userType;
    }

    public long getGuid() {
        return guid;
    }

    public String getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlMiddle() {
        return iconUrlMiddle;
    }

    public String getIconUrlMininum() {
        return iconUrlMininum;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getOwnWords() {
        return ownWords;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getSpokenLanguage() {
        return spokenLanguage;
    }

    public String getMobile() {
        return mobile;
    }
}
