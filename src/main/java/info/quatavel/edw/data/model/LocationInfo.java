/*
 * Collects the device's address parts and coordinates as strings, set one by one through setters.
 * There are no getters, so the fields are read only reflectively, as when the object is
 * serialized.
 */
package info.quatavel.edw.data.model;

/**
 * The device location uploaded by ChatApi.uploadLocation.
 */
public class LocationInfo {

    private String addrStr;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    /**
     * Latitude and longitude are strings, so the caller picks their text format and no numeric
     * range is checked here.
     */
    private String latitude;
    private String longitude;
    /**
     * Any field whose setter is never called stays null.
     */
    private String language;
    private String country;

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
