/*
 * Heart-rate summary for a device, carrying average, maximum and minimum values, a heartRate value
 * and a date string, plus a lazily resolved list of HeartDetailData samples. The samples are
 * loaded once through the attached LookfitDaoSession, keyed by detailTimestamp, and held until
 * resetHeartDetails clears them. __setDaoSession attaches the entity and supplies the dao behind
 * delete, refresh and update. While the entity is detached, those three throw DaoException, and so
 * does a first getHeartDetails when no list has been preset.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import com.belvinor.www.LookfitPlatform.db.HeartDataDao;
import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class HeartData {
    private Long id;
    private int mid;
    /**
     * Passed to the detail query as its lookup value, so altering it changes which samples a fresh
     * load returns.
     */
    private long detailTimestamp;
    private String macAddress;
    private long timestamp;
    private String date;
    /**
     * Stored as given; nothing here derives the summary values from heartDetails, so they can
     * differ from the loaded samples.
     */
    private int avgHeart;
    private int maxHeart;
    private int minHeart;
    private int heartRate;

    /**
     * Null until loaded or set; null is the signal for getHeartDetails to run its query.
     */
    private List<HeartDetailData> heartDetails;

    /**
     * Leaves the sample list, session and dao unset, so the entity is detached until
     * __setDaoSession runs.
     */
    public HeartData(Long id, int mid, long detailTimestamp,
                     String macAddress, long timestamp, String date,
                     int avgHeart, int maxHeart, int minHeart, int heartRate) {
        this.id = id;
        this.mid = mid;
        this.detailTimestamp = detailTimestamp;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.date = date;
        this.avgHeart = avgHeart;
        this.maxHeart = maxHeart;
        this.minHeart = minHeart;
        this.heartRate = heartRate;
    }

    public HeartData() {
    }

    /** Used to resolve relations */
    private transient LookfitDaoSession daoSession;

    /** Used for active entity operations. */
    private transient HeartDataDao myDao;


    public int getAvgHeart() {
        return this.avgHeart;
    }

    public String getDate() {
        return this.date;
    }

    public long getDetailTimestamp() {
        return this.detailTimestamp;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public Long getId() {
        return this.id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMaxHeart() {
        return this.maxHeart;
    }

    public int getMid() {
        return mid;
    }

    public int getMinHeart() {
        return this.minHeart;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetailTimestamp(long detailTimestamp) {
        this.detailTimestamp = detailTimestamp;
    }

    /**
     * A non-null list set here is returned as is by getHeartDetails with no query; setting null
     * makes the next read query again.
     */
    public void setHeartDetails(List<HeartDetailData> heartDetails) {
        this.heartDetails = heartDetails;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public String toString() {
        // Reads heartDetails directly, so it prints null rather than loading; unlike the blood and
        // oxygen summaries it leaves out the session and dao.
        return "HeartData{" +
                "id=" + id +
                ", mid=" + mid +
                ", detailTimestamp='" + detailTimestamp + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", date='" + date + '\'' +
                ", avgHeart=" + avgHeart +
                ", maxHeart=" + maxHeart +
                ", minHeart=" + minHeart +
                ", heartRate=" + heartRate +
                ", heartDetails=" + heartDetails +
                '}';
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<HeartDetailData> getHeartDetails() {
        // Only an unloaded relation reaches the query; once a list is stored, every later call
        // returns it until a reset.
        if (heartDetails == null) {
            final LookfitDaoSession daoSession = this.daoSession;
            // A detached entity with nothing cached has no way to query, so it fails instead of
            // returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried without holding the lock, so concurrent first calls may each run the query;
            // only one result is kept.
            List<HeartDetailData> heartDetailsNew = daoSession.getHeartDetailDataDao()
                    ._queryHeartData_HeartDetails(detailTimestamp);
            synchronized (this) {
                // Checked again under the lock so the first stored list wins and a second query's
                // result is dropped.
                if (heartDetails == null) {
                    heartDetails = heartDetailsNew;
                }
            }
        }
        return heartDetails;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetHeartDetails() {
        // Clears the cache under the same monitor used when storing it; the next getHeartDetails
        // call queries afresh.
        heartDetails = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails on any entity that was never attached or was detached by passing null to
        // __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the stored row into this object through the dao, replacing unsaved local
        // changes.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back through the dao; the cached sample list is not
        // saved by this call.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(LookfitDaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches: both the session and myDao are cleared, so the relation getter and the
        // active operations throw until reattached.
        myDao = daoSession != null ? daoSession.getHeartDataDao() : null;
    }
}
