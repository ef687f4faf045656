/*
 * Mutable holder for one upgrade entry: id, imposed, status and version as ints, a long crtTime,
 * and apkName, packageName, url and remark as strings. Its toString lists every field.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class UpgradeFirmwareBean {
    private String apkName;
    /**
     * crtTime is the only long field, so it can hold values beyond the int range.
     */
    private long crtTime;
    private int id;
    /**
     * imposed, status and version are plain ints with no range checks; when unset they read as 0.
     */
    private int imposed;
    private String packageName;
    private String remark;
    private int status;
    private String url;
    private int version;

    public String getApkName() {
        return this.apkName;
    }

    public long getCrtTime() {
        return this.crtTime;
    }

    public int getId() {
        return this.id;
    }

    public int getImposed() {
        return this.imposed;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersion() {
        return this.version;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setCrtTime(long crtTime) {
        this.crtTime = crtTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImposed(int imposed) {
        this.imposed = imposed;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Lists all nine fields in an order that differs from the declarations and wraps the string
     * fields in quotes. A null string prints as 'null' inside the quotes, so id=7 with no remark
     * ends with remark='null'}.
     */
    public String toString() {
        return "UpgradeFirmwareBean{id=" + this.id + ", packageName='" + this.packageName + "', apkName='" + this.apkName + "', url='" + this.url + "', status=" + this.status + ", imposed=" + this.imposed + ", version=" + this.version + ", crtTime=" + this.crtTime + ", remark='" + this.remark + "'}";
    }
}
