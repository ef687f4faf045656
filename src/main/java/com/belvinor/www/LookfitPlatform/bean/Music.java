/*
 * Holds one audio track's metadata plus a selection flag for list use. Every field except uri and
 * selected is set only through the constructor and never changes afterwards. Only title, artist,
 * duration, size and url can be read back, and uri can only be replaced.
 */
package com.belvinor.www.LookfitPlatform.bean;

public class Music {
    private long id;
    private String title;
    private String album;
    private int duration;
    private long size;
    private String artist;
    private String url;
    private String uri;
    private int type;
    /**
     * Not a constructor parameter, so it starts false; it changes only through setSelected and
     * does not depend on the other fields.
     */
    private boolean selected;

    public Music(long id, String title, String album, int duration, long size, String artist,
            String url, String uri, int type) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.duration = duration;
        this.size = size;
        this.artist = artist;
        this.url = url;
        this.uri = uri;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
