/*
 * Serializable place value with name, address, lat and lng, which can be set only through the
 * constructor.
 */
package cn.albevex.cityquan.bean;

/**
 * 一个地点: 名称、地址和经纬度
 */
public class LocationBean implements java.io.Serializable {
    private String name;
    private String address;
    private double lat;
    private double lng;

    /**
     * Leaves name and address null and both coordinates at 0.0.
     */
    public LocationBean() {
    }

    public LocationBean(String name, String address, double lat, double lng) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
