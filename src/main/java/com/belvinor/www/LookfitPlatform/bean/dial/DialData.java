/*
 * Pairs a dial file path with an int icon value in a plain holder with getters, setters and a
 * toString over both fields.
 */
package com.belvinor.www.LookfitPlatform.bean.dial;

public class DialData {
    private String filePath;
    private int mIcon;

    public DialData(String filePath, int mIcon) {
        this.filePath = filePath;
        this.mIcon = mIcon;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The accessors keep the field's m prefix in their names.
     */
    public int getmIcon() {
        return mIcon;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    @Override
    public String toString() {
        return "DialData{" +
                "filePath='" + filePath + '\'' +
                ", mIcon=" + mIcon +
                '}';
    }
}
