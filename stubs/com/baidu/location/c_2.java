// Stands in for the Baidu location SDK's location result (com.baidu.location, the class the app
// names c_2), which no registry here serves.
package com.baidu.location;

/** One position with its country, province and city. */
public class c_2 {

    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;

    public c_2(double latitude, double longitude, String country, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The province. */
    public String n() {
        return province;
    }

    /** The city. */
    public String o() {
        return city;
    }

    /** The country. */
    public String p() {
        return country;
    }
}
