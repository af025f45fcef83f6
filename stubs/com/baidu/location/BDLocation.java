// Stands in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry here serves.
package com.baidu.location;

/** One position with its country, province and city. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;

    public BDLocation(double latitude, double longitude, String country, String province, String city) {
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
    public String getProvince() {
        return province;
    }

    /** The city. */
    public String getCity() {
        return city;
    }

    /** The country. */
    public String getCountry() {
        return country;
    }
}
