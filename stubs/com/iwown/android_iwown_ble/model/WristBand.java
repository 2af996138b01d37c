/*
 * Stand-in for the band SDK's WristBand (the maker's SDK, not served): a band seen in a scan.
 * Two bands are the same band when their addresses are equal.
 */
package com.iwown.android_iwown_ble.model;

public class WristBand {

    private String name;
    private String address;
    private int rssi;
    private String pairCode;

    public WristBand(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public WristBand(String name, String address, int rssi) {
        this(name, address);
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public String getPairCode() {
        return pairCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WristBand && address != null && address.equals(((WristBand) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}
