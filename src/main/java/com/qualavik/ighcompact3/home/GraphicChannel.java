/*
 * Describes one named area of a graphic view, with an off color, an on color and a command string
 * that starts empty. Its position and size are stored as fractions and scaled to pixels by the
 * total passed to each getter.
 */
package com.qualavik.ighcompact3.home;

public class GraphicChannel {
    private String name;
    private int offColor, onColor;
    private String command = "";
    private double x, y, width, height;

    public GraphicChannel(String name, int offColor, int onColor, double x, double y, double width, double height) {
        this.name = name;
        this.offColor = offColor;
        this.onColor = onColor;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public int getOffColor() {
        return offColor;
    }

    public int getOnColor() {
        return onColor;
    }

    /**
     * Scales the stored fraction and truncates the result: a width of 0.25 with a total of 800
     * gives 200, and 0.3 with a total of 5 gives 1.
     */
    public int getWidth(int total) {
        return (int) (width * total);
    }

    public int getHeight(int total) {
        return (int) (height * total);
    }

    public int getX(int total) {
        return (int) (x * total);
    }

    public int getY(int total) {
        return (int) (y * total);
    }
}
