/*
 * Mutable record of an account's code, msg, openid and accesstoken, its profile values (sex, name,
 * image, weight, height, birthday) and its latest readings. It implements Parcelable so it can be
 * flattened into a Parcel. writeToParcel writes the fields, and the Parcel constructor, reached
 * through CREATOR, rebuilds them in the same order. Every value except code is a String.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse implements Parcelable {
    /**
     * This is the only int field; writeToParcel writes it first with writeInt, so the constructor
     * must read it first with readInt.
     */
    private int code;
    private String msg;
    private String openid;
    private String sex;
    private String name;
    private String image;
    private String weight;
    private String height;
    private String birthday;
    private String accesstoken;
    private String heart;
    private String oxygen;
    private String step;
    private String sleep;
    private String bloodSBP;
    private String bloodDBP;
    private String temp;

    /**
     * Rebuilds an instance by reading the Parcel in exactly the order writeToParcel wrote it: one
     * int, then 16 strings. Reading out of order would not fail, but it would put values in the
     * wrong fields, for example swapping weight and height. Because this is the only declared
     * constructor, Java supplies no no-argument constructor.
     */
    protected LoginResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        openid = in.readString();
        sex = in.readString();
        name = in.readString();
        image = in.readString();
        weight = in.readString();
        height = in.readString();
        birthday = in.readString();
        accesstoken = in.readString();
        heart = in.readString();
        oxygen = in.readString();
        step = in.readString();
        sleep = in.readString();
        bloodSBP = in.readString();
        bloodDBP = in.readString();
        temp = in.readString();
    }

    /**
     * The Parcelable contract requires this factory. createFromParcel delegates to the Parcel
     * constructor, and newArray allocates a typed array of the requested size when the framework
     * unparcels several instances.
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBloodDBP() {
        return bloodDBP;
    }

    public String getBloodSBP() {
        return bloodSBP;
    }

    public int getCode() {
        return code;
    }

    public String getHeart() {
        return heart;
    }

    public String getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOxygen() {
        return oxygen;
    }

    public String getSex() {
        return sex;
    }

    public String getSleep() {
        return sleep;
    }

    public String getStep() {
        return step;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeight() {
        return weight;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBloodDBP(String bloodDBP) {
        this.bloodDBP = bloodDBP;
    }

    public void setBloodSBP(String bloodSBP) {
        this.bloodSBP = bloodSBP;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code and then the 16 strings in a fixed order that the Parcel constructor mirrors, so
     * a new field must be added at the same position in both. flags is not consulted, and a null
     * string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(openid);
        dest.writeString(sex);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(weight);
        dest.writeString(height);
        dest.writeString(birthday);
        dest.writeString(accesstoken);
        dest.writeString(heart);
        dest.writeString(oxygen);
        dest.writeString(step);
        dest.writeString(sleep);
        dest.writeString(bloodSBP);
        dest.writeString(bloodDBP);
        dest.writeString(temp);
    }
}
