/*
 * Gson target for the ad ids reply. Gson fills the three private fields by reflection, as there
 * are no setters, and the getters return them unchanged under camel-case names.
 */
package ru.pelrorex.api.ads;

/**
 * Ad unit ids sent by the server; the field names are the JSON keys. A missing id stays null and
 * leaves the built-in default in use.
 */
public class AdsIds {
    private String fullscreen_id;
    private String native_ads_mini_id;
    private String native_ads_big_id;

    public String getFullscreenId() {
        return fullscreen_id;
    }

    public String getNativeAdsMiniId() {
        return native_ads_mini_id;
    }

    public String getNativeAdsBigId() {
        return native_ads_big_id;
    }
}
