/*
 * Holds one stored tiwen summary record and loads its detail rows lazily through greenDAO. The
 * scalar fields come from the constructor or the setters. The detail list stays null until
 * getTiwenDetails queries TiwenDetailDataDao with this record's detailTimestamp, so detail rows
 * link to their summary by that timestamp, not by id. __setDaoSession is called by greenDAO's own
 * code and must run before getTiwenDetails can query and before delete, refresh or update can run;
 * without it, each of these throws DaoException. resetTiwenDetails clears the cached list so that
 * the next get queries again.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.db.TiwenDataDao;
import com.belvinor.www.LookfitPlatform.db.TiwenDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TiwenData {
    /**
     * Boxed Long so it can hold null, unlike the primitive fields, which default to 0.
     */
    private Long id;

    private int mid;

    /**
     * Join key for the detail rows: getTiwenDetails passes this value to the detail query.
     * Changing it after the list is cached leaves the cached list out of step until
     * resetTiwenDetails is called.
     */
    private long detailTimestamp; // 详情数据时间戳

    private String macAddress;

    private long timestamp; // 数据时间戳
    private String date; // 日期
    /**
     * Average, maximum and minimum are kept as Strings, so any numeric comparison or arithmetic
     * needs the caller to parse them first.
     */
    private String avgTiwen; // 平均体温
    private String maxTiwen; // 最大体温
    private String minTiwen; // 最小体温
    private String tiwenRate;

    /**
     * Cached detail rows, where null means not yet loaded. An empty list returned by the query
     * counts as loaded, so the query does not run again.
     */
    private List<TiwenDetailData> tiwenDetails;

    /** Used to resolve relations */
    private transient LookfitDaoSession daoSession;

    /** Used for active entity operations. */
    private transient TiwenDataDao myDao;

    /**
     * Leaves tiwenDetails null and no DAO session set, so details are only available after a
     * session is attached or setTiwenDetails is called.
     */
    public TiwenData(Long id, int mid, long detailTimestamp, String macAddress, long timestamp, String date,
            String avgTiwen, String maxTiwen, String minTiwen, String tiwenRate) {
        this.id = id;
        this.mid = mid;
        this.detailTimestamp = detailTimestamp;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.date = date;
        this.avgTiwen = avgTiwen;
        this.maxTiwen = maxTiwen;
        this.minTiwen = minTiwen;
        this.tiwenRate = tiwenRate;
    }

    public TiwenData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMid() {
        return this.mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public long getDetailTimestamp() {
        return this.detailTimestamp;
    }

    public void setDetailTimestamp(long detailTimestamp) {
        this.detailTimestamp = detailTimestamp;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvgTiwen() {
        return this.avgTiwen;
    }

    public void setAvgTiwen(String avgTiwen) {
        this.avgTiwen = avgTiwen;
    }

    public String getMaxTiwen() {
        return this.maxTiwen;
    }

    public void setMaxTiwen(String maxTiwen) {
        this.maxTiwen = maxTiwen;
    }

    public String getMinTiwen() {
        return this.minTiwen;
    }

    public void setMinTiwen(String minTiwen) {
        this.minTiwen = minTiwen;
    }

    public String getTiwenRate() {
        return this.tiwenRate;
    }

    public void setTiwenRate(String tiwenRate) {
        this.tiwenRate = tiwenRate;
    }

    /**
     * Sets the cache directly. A non-null list set here is returned by getTiwenDetails without a
     * query, even when the entity is detached.
     */
    public void setTiwenDetails(List<TiwenDetailData> tiwenDetails) {
        this.tiwenDetails = tiwenDetails;
    }

    @Override
    public String toString() {
        // Reads the field rather than getTiwenDetails, so printing never triggers a query and
        // shows null when details are not loaded.
        return "TiwenData{" +
                "id=" + id +
                ", mid=" + mid +
                ", detailTimestamp='" + detailTimestamp + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", date='" + date + '\'' +
                ", avgTiwen=" + avgTiwen +
                ", maxTiwen=" + maxTiwen +
                ", minTiwen=" + minTiwen +
                ", tiwenRate=" + tiwenRate +
                ", tiwenDetails=" + tiwenDetails +
                '}';
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TiwenDetailData> getTiwenDetails() {
        // Fast path: once the list is loaded, it is returned without taking the lock.
        if (tiwenDetails == null) {
            final LookfitDaoSession daoSession = this.daoSession;
            // A detached entity, whose session was never set or was set to null, cannot load
            // details, so it fails here instead of returning null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TiwenDetailDataDao targetDao = daoSession.getTiwenDetailDataDao();
            // The query runs outside the lock, so two threads may both query on first access.
            List<TiwenDetailData> tiwenDetailsNew = targetDao
                    ._queryTiwenData_TiwenDetails(detailTimestamp);
            synchronized (this) {
                // Checking again under the lock means the first list assigned wins and any later
                // concurrent result is dropped, so all callers see one list.
                if (tiwenDetails == null) {
                    tiwenDetails = tiwenDetailsNew;
                }
            }
        }
        return tiwenDetails;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTiwenDetails() {
        // Synchronized on the same monitor as the assignment in getTiwenDetails, so a reset cannot
        // interleave with that assignment.
        tiwenDetails = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(LookfitDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and delete, refresh and update then
        // throw. A detail list already cached stays readable.
        myDao = daoSession != null ? daoSession.getTiwenDataDao() : null;
    }

}
