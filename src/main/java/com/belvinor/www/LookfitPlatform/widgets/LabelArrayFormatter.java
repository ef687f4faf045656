/*
 * Maps a float value to a label by truncating it to int and wrapping it around the label array, so
 * 4.7 with three labels gives labels[1].
 */
package com.belvinor.www.LookfitPlatform.widgets;

public class LabelArrayFormatter extends c.g.b.a.c.g {
    private String[] labels;

    public LabelArrayFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String a(float v) {
        // 索引按标签数组长度循环取值
        return labels[(int) v % labels.length];
    }
}
