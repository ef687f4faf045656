/*
 * Holds one contact for a list the user can pick from: name, phone and avatar, plus checkable and
 * checked flags for the picking, with getKey giving the index group from the name.
 */
package com.mivavio.libcontacts.bean;

/**
 * One phone contact. A local drawable avatar is kept as "intres" followed by its resource id, the
 * form ContactAdapter reads back.
 */
public class ContactBean {
    private String name;
    private String phone;
    private String avatar;
    private int number;
    /**
     * Every contact starts checkable, and this class has no setter that changes it.
     */
    private boolean checkable = true;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(int resId) {
        // resId 42 is stored as "intres42".
        this.avatar = "intres" + resId;
    }

    /**
     * The index letter of the name: its first character in upper case, or "#" when that is not a
     * letter.
     */
    public String getKey() {
        // Only the first character counts: "anna" gives "A", and "3D" or a name that starts with a
        // space gives "#". A leading Chinese character counts as a letter and is returned
        // unchanged.
        if (name == null || name.length() == 0 || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return name.substring(0, 1).toUpperCase();
    }

    public int getNumber() {
        return number;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
