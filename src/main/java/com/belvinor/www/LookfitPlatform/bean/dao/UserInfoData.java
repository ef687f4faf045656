/*
 * Holds a user's profile with every value kept as a String, including weight, height and birthday,
 * so callers parse numbers and dates themselves. The eight-argument constructor fills every
 * private field. The no-argument constructor leaves them all null, to be filled through the
 * setters.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class UserInfoData {
    private String openid;
    private String sex;
    private String name;
    private String image;
    private String weight;
    private String height;
    private String birthday;
    /**
     * Held in memory alongside the profile. No toString is defined, so default printing shows no
     * field values.
     */
    private String accesstoken;
    /**
     * Public and set by neither constructor, so it stays null until a caller assigns it directly.
     * It has no getter or setter.
     */
    public String imageLocalPath;

    public UserInfoData(String openid, String sex, String name, String image, String weight,
                        String height, String birthday, String accesstoken) {
        this.openid = openid;
        this.sex = sex;
        this.name = name;
        this.image = image;
        this.weight = weight;
        this.height = height;
        this.birthday = birthday;
        this.accesstoken = accesstoken;
    }

    public UserInfoData() {
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSex() {
        return sex;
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

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
