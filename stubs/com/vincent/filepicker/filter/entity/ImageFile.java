// Stand-in for MultiTypeFilePicker's ImageFile: a picked picture, passed between screens as a Parcelable.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile implements Parcelable {
    private final String name;
    private final String path;

    public ImageFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected ImageFile(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    // getName
    public String e() {
        return name;
    }

    // getPath
    public String f() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
