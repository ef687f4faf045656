/*
 * Blood-pressure summary for a device, holding average systolic and diastolic values and a lazily
 * loaded list of BloodDetailData rows. The list is fetched once through the attached
 * LookfitDaoSession using bloodDetailTimestamp, then cached until resetBloodDetails clears it.
 * __setDaoSession attaches the entity and supplies the dao behind delete, refresh and update.
 * While the entity is detached, those three methods throw DaoException, and so does
 * getBloodDetails when no list has been set.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import com.belvinor.www.LookfitPlatform.db.BloodDataDao;
import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class BloodData {
    private Long id;
    private int mid;
    /**
     * Passed as the lookup value when the detail list is queried, so changing it changes which
     * rows a fresh load returns.
     */
    private long bloodDetailTimestamp;
    private String macAddress;
    private long timestamp;
    private int avgSBP;
    private int avgDBP;

    /**
     * Cached relation, where null means not yet loaded and tells getBloodDetails to query on its
     * next call.
     */
    private List<BloodDetailData> bloodDetails;

    /** Used to resolve relations */
    private transient LookfitDaoSession daoSession;

    /** Used for active entity operations. */
    private transient BloodDataDao myDao;

    /**
     * Leaves the detail list and session unset, so the entity stays detached until __setDaoSession
     * is called.
     */
    public BloodData(Long id, int mid, long bloodDetailTimestamp,
                     String macAddress, long timestamp, int avgSBP, int avgDBP) {
        this.id = id;
        this.mid = mid;
        this.bloodDetailTimestamp = bloodDetailTimestamp;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.avgSBP = avgSBP;
        this.avgDBP = avgDBP;
    }


    public BloodData() {
    }


    public int getAvgDBP() {
        return this.avgDBP;
    }

    public int getAvgSBP() {
        return this.avgSBP;
    }

    public long getBloodDetailTimestamp() {
        return this.bloodDetailTimestamp;
    }

    public Long getId() {
        return this.id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMid() {
        return mid;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setAvgDBP(int avgDBP) {
        this.avgDBP = avgDBP;
    }

    public void setAvgSBP(int avgSBP) {
        this.avgSBP = avgSBP;
    }

    public void setBloodDetailTimestamp(long bloodDetailTimestamp) {
        this.bloodDetailTimestamp = bloodDetailTimestamp;
    }

    /**
     * Installs a list directly; a non-null value is then returned by getBloodDetails without any
     * query or session, and null forces the next read to query.
     */
    public void setBloodDetails(List<BloodDetailData> bloodDetails) {
        this.bloodDetails = bloodDetails;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public String toString() {
        // Reads the bloodDetails field rather than the getter, so printing never triggers a query
        // and shows null for an unloaded list; the session and dao references are printed as well.
        return "BloodData{" +
                "id=" + id +
                ", mid=" + mid +
                ", bloodDetailTimestamp='" + bloodDetailTimestamp + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", avgSBP=" + avgSBP +
                ", avgDBP=" + avgDBP +
                ", bloodDetails=" + bloodDetails +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BloodDetailData> getBloodDetails() {
        // Only the first call after construction or a reset reaches the query; later calls return
        // the cached list.
        if (bloodDetails == null) {
            final LookfitDaoSession daoSession = this.daoSession;
            // Nothing is cached and there is no session to query through, so the relation cannot
            // be resolved.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Runs outside the lock, so two threads may both query; the guarded block below keeps
            // only the first result and discards the other.
            List<BloodDetailData> bloodDetailsNew = daoSession.getBloodDetailDataDao()
                    ._queryBloodData_BloodDetails(bloodDetailTimestamp);
            synchronized (this) {
                // Rechecked under the lock so a list stored by another caller in the meantime is
                // not replaced.
                if (bloodDetails == null) {
                    bloodDetails = bloodDetailsNew;
                }
            }
        }
        return bloodDetails;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBloodDetails() {
        // Uses the same monitor as the guarded assignment in getBloodDetails, so a reset cannot
        // interleave with that step.
        bloodDetails = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a freshly constructed entity fails here.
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
        // Reloads this entity's columns from the store through its dao, overwriting local field
        // values.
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
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(LookfitDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao is cleared along with the session, so delete,
        // refresh and update throw afterwards.
        myDao = daoSession != null ? daoSession.getBloodDataDao() : null;
    }
}
