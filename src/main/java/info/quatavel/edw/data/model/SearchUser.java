/*
 * Read-only card data for one listed user, with getters and no setters.
 */
package info.quatavel.edw.data.model;

/**
 * One card of the home user list; distance in km, 0 when unknown.
 */
public class SearchUser {

    private long uesrId;
    private String nickName;
    private int height;
    /**
     * age is a String while height and distance are ints, so age needs parsing before any numeric
     * comparison or sort.
     */
    private String age;
    private String city;
    private int distance;
    private String iconUrlMiddle;

    public long getUesrId() {
        return uesrId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getHeight() {
        return height;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public int getDistance() {
        return distance;
    }

    public String getIconUrlMiddle() {
        return iconUrlMiddle;
    }
}
