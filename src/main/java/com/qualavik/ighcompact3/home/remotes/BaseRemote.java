/*
 * Abstract base for remotes: each subclass fills the package-visible channels list and supplies
 * its own layout ratio, icon, background and per-key command, while the parent unit is stored
 * here.
 */
package com.qualavik.ighcompact3.home.remotes;

import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.GraphicChannel;

import java.util.ArrayList;

public abstract class BaseRemote {

    ArrayList<GraphicChannel> channels;
    private BaseUnit parent;

    public abstract double getWidthHeightRatio();

    public abstract int getIcon();

    public abstract void createChannels();

    public abstract int getBackgroundImage();

    public abstract String getCommand(String key);

    public void setParent(BaseUnit parent) {
        this.parent = parent;
    }

    public ArrayList<GraphicChannel> getChannels() {
        return channels;
    }

    public BaseUnit getParent() {
        return parent;
    }

    /**
     * Reciprocal of getWidthHeightRatio in double arithmetic; a ratio of 0 yields positive
     * infinity.
     */
    public double getHeightWidthRatio() {
        return 1 / getWidthHeightRatio();
    }
}
