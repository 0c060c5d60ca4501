package com.qualavik.ighcompact3.home;

/**
 * Per-room stored preferences: whether the room is hidden, and its place in the room list.
 */
public class SavedRoomProps {
    private boolean deleted = false;
    /**
     * -1 means no position has been set.
     */
    private int position = -1;

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
