/*
 * Holds one channel's display name, id and parameter name, set once by the package-private
 * constructor that TcpUnit.addChannel calls; there are no setters.
 */
package com.qualavik.ighcompact3.home;

public class TcpChannel {
    private String id;
    private String paramName;
    private String name;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getParamName() {
        return paramName;
    }

    TcpChannel(String name, String id, String paramName) {
        this.name = name;
        this.id = id;
        this.paramName = paramName;
    }
}
