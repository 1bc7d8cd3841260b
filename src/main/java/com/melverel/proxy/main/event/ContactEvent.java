package com.melverel.proxy.main.event;

/**
 * One location fix requested under a tag (LocationHelper.start): coordinates and address.
 */
public class ContactEvent {
    private final String longitude;
    private final String latitude;
    private final String address;
    private final String tag;

    public ContactEvent(String longitude, String latitude, String address, String tag) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.tag = tag;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The tag the location was requested with.
     */
    public String getTag() {
        return tag;
    }
}
