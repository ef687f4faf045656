/*
 * Immutable pair of an integer sport type code and its display name, both set once in the
 * constructor.
 */
package com.belvinor.www.LookfitPlatform.bean.sport;

public class SportTypeEntity {
    private int type;
    private String sportName;

    public SportTypeEntity(int type, String sportName) {
        this.type = type;
        this.sportName = sportName;
    }

    public int getType() {
        return type;
    }

    public String getSportName() {
        return sportName;
    }
}
