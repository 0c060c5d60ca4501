/*
 * Variant of ACRemote that always reports itself as on and answers "toggle" with the exact-named
 * "Off/On" channel's command, or "-1" if that channel is missing. It does not flip the stored
 * status; every other key goes through ACRemote's lookup.
 */
package com.qualavik.ighcompact3.home.remotes;

import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.GraphicChannel;

import java.util.HashMap;

public class ACRemoteToggler extends ACRemote {

    public ACRemoteToggler(HashMap<String, String> channelMap, BaseUnit baseUnit) {
        super(channelMap, baseUnit);
    }

    @Override
    public boolean isStatus() {
        return true;
    }

    @Override
    public String getCommand(String key) {
        if (key.equals("toggle")) {
            for (GraphicChannel graphicChannel : channels) {
                if (graphicChannel.getName().equals("Off/On"))
                    return graphicChannel.getCommand();
            }
            return "-1";
        } else {
            return super.getCommand(key);
        }
    }
}
