/*
 * Holds an API unit's URL commands and the serial numbers of the off and on commands. getOffUrl
 * and getOnUrl resolve those serials by scanning urls in order and return the first match, or null
 * when no URL carries that serial.
 */
package com.qualavik.ighcompact3.home.APIUnit;

public class ApiSettings {
    private int offUrl;
    private int onUrl;
    private int sn;
    private ApiUrl[] urls;

    public ApiSettings(int offUrl, int onUrl, int sn, ApiUrl[] urls) {
        this.offUrl = offUrl;
        this.onUrl = onUrl;
        this.sn = sn;
        this.urls = urls;
    }

    public ApiUrl getOffUrl() {
        for (ApiUrl urlItem : urls) {
            if (urlItem.getSn() == this.offUrl) {
                return urlItem;
            }
        }
        return null;
    }

    public ApiUrl getOnUrl() {
        for (ApiUrl urlItem : urls) {
            if (urlItem.getSn() == this.onUrl) {
                return urlItem;
            }
        }
        return null;
    }

    public ApiUrl[] getUrls() {
        return urls;
    }

    public int getSn() {
        return sn;
    }
}
