/*
 * Entity holding only a nullable Long id. The no-argument constructor leaves id null until setId
 * is called.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class UpgradeDevHistoryData {
    private Long id;

    public UpgradeDevHistoryData(Long id) {
        this.id = id;
    }

    public UpgradeDevHistoryData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
