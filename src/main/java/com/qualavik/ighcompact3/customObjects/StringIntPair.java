/*
 * Holds a drawable resource id, a line of text and an optional extra props string, each changeable
 * through a setter; toString prints all three.
 */
package com.qualavik.ighcompact3.customObjects;

public class StringIntPair {
    private int drawableId;
    private String lineText;
    private String otherProps;

    /**
     * Leaves otherProps null, which getOtherProps returns and toString prints as "null".
     */
    public StringIntPair(int drawableId, String lineText) {
        this.drawableId = drawableId;
        this.lineText = lineText;
    }

    public StringIntPair(int drawableId, String lineText, String otherProps) {
        this.drawableId = drawableId;
        this.lineText = lineText;
        this.otherProps = otherProps;
    }

    public void setOtherProps(String otherProps) {
        this.otherProps = otherProps;
    }

    public String getOtherProps() {
        return otherProps;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    public String getLineText() {
        return lineText;
    }

    public int getDrawableId() {
        return drawableId;
    }

    @Override
    public String toString() {
        return "StringIntPair{" +
                "drawableId=" + drawableId +
                ", lineText='" + lineText + '\'' +
                ", otherProps='" + otherProps + '\'' +
                '}';
    }
}
