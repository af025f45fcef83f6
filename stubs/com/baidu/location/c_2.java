// Stands in for the Baidu location SDK's location result (com.baidu.location, the class the app
// names c_2), which no registry here serves.
package com.baidu.location;

/** One position with its address. */
public class c_2 {

    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String street;
    private final String streetNumber;
    private final String addrStr;

    public c_2(double latitude, double longitude, String country, String province, String city,
            String cityCode, String district, String street, String streetNumber, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addrStr = addrStr;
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

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** The whole address in one line. */
    public String getAddrStr() {
        return addrStr;
    }
}
