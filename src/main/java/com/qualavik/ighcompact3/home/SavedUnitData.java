/*
 * Holds stored per-unit choices: a favorite flag, a usage rating, a deleted flag, an icon, a
 * dimmable setting, a seconds value defaulting to 3600 and a version defaulting to -1.
 */
package com.qualavik.ighcompact3.home;

import com.qualavik.ighcompact3.managers.HomeManager;

public class SavedUnitData {

    private int version = -1;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    private boolean favorited = false;
    private int rating = 0;
    private boolean deleted = false;
    private int icon = -1;
    private int dimmable = 0;
    private int secs = 3600;


    public int getDimmable() {
        return dimmable;
    }

    public void setDimmable(int dimmable) {
        this.dimmable = dimmable;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int increaseRating() {

        rating++;

        // Rating changes affect favorites, so HomeManager's favorites are invalidated on each
        // increase.
        HomeManager.INSTANCE.invalidateFavorites();

        return rating;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void reduceRating() {
        // Only ratings above 2 decay, and the compound assignment truncates the result: 10 becomes
        // 7 and 3 becomes 2.
        if (rating > 2) rating *= 0.7;
    }

    public void setSecs(int secs) {
        this.secs = secs;
    }

    public int getSecs() {
        return secs;
    }

    public void setRating(int savedRating) {
        rating = savedRating;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public int getRating() {
        return rating;
    }
}
