/*
 * Remote with no channels: the list is created empty, every key returns "-1", the ratio is 0 and
 * the background is -1.
 */
package com.qualavik.ighcompact3.home.remotes;

import com.qualavik.ighcompact3.home.BaseUnit;

import java.util.ArrayList;

public class NonGraphicRemote extends BaseRemote {

    public NonGraphicRemote(BaseUnit parent) {
        this.setParent(parent);
        // Without this call getChannels would return null.
        createChannels();
    }

    @Override
    public void createChannels() {
        channels = new ArrayList<>();
    }

    @Override
    public double getWidthHeightRatio() {
        return 0;
    }

    @Override
    public int getIcon() {
        return 48;
    }

    @Override
    public int getBackgroundImage() {
        return -1;
    }

    @Override
    public String getCommand(String key) {
        return "-1";
    }

}
