/*
 * Blood-oxygen summary for a device, holding maximum, minimum, current and average oxygen values
 * and a lazily loaded list of OxygenDetailData readings. The list is fetched once through the
 * attached LookfitDaoSession using oxygenDetailTimestamp and cached until
 * resetOxygenDetailDataList clears it. __setDaoSession attaches the entity and supplies the dao
 * behind delete, refresh and update. While the entity is detached, those three throw DaoException,
 * and so does the list getter when nothing has been set.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.db.OxygenDataDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class OxygenData {

    private Long id;
    private int mid;
    /**
     * Lookup value for the detail query; a detail reading belongs here when it carries the same
     * oxygenDetailTimestamp.
     */
    private long oxygenDetailTimestamp;
    private String macAddress;
    private long timestamp;
    /**
     * The four oxygen values are stored exactly as supplied; none is computed from
     * oxygenDetailDataList here.
     */
    private int maxOxygen;
    private int minOxygen;
    private int oxygen;
    private int avgOxygen;

    /**
     * Null means unloaded; getOxygenDetailDataList treats null as the cue to query.
     */
    private List<OxygenDetailData> oxygenDetailDataList;

    /** Used to resolve relations */
    private transient LookfitDaoSession daoSession;

    /** Used for active entity operations. */
    private transient OxygenDataDao myDao;

    /**
     * Leaves the session and dao unset, so the entity is detached and its active operations throw
     * until __setDaoSession is called.
     */
    public OxygenData() {
    }
    /**
     * Sets the stored columns only; the detail list, session and dao remain null.
     */
    public OxygenData(Long id, int mid, long oxygenDetailTimestamp, String macAddress,
                      long timestamp, int maxOxygen, int minOxygen, int oxygen, int avgOxygen) {
        this.id = id;
        this.mid = mid;
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.maxOxygen = maxOxygen;
        this.minOxygen = minOxygen;
        this.oxygen = oxygen;
        this.avgOxygen = avgOxygen;
    }


    public int getAvgOxygen() {
        return this.avgOxygen;
    }

    public Long getId() {
        return this.id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMaxOxygen() {
        return this.maxOxygen;
    }

    public int getMid() {
        return mid;
    }

    public int getMinOxygen() {
        return this.minOxygen;
    }

    public int getOxygen() {
        return this.oxygen;
    }

    public long getOxygenDetailTimestamp() {
        return this.oxygenDetailTimestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setAvgOxygen(int avgOxygen) {
        this.avgOxygen = avgOxygen;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMaxOxygen(int maxOxygen) {
        this.maxOxygen = maxOxygen;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    /**
     * Preloading a non-null list here makes the getter skip its query and session check; passing
     * null restores lazy loading.
     */
    public void setOxygenDetailDataList(List<OxygenDetailData> oxygenDetailDataList) {
        this.oxygenDetailDataList = oxygenDetailDataList;
    }

    public void setOxygenDetailTimestamp(long oxygenDetailTimestamp) {
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Reads the list field directly, so printing an unloaded entity shows null rather than
        // running a query; the session and dao references are printed as well.
        return "OxygenData{" +
                "id=" + id +
                ", mid=" + mid +
                ", oxygenDetailTimestamp=" + oxygenDetailTimestamp +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", maxOxygen=" + maxOxygen +
                ", minOxygen=" + minOxygen +
                ", oxygen=" + oxygen +
                ", avgOxygen=" + avgOxygen +
                ", oxygenDetailDataList=" + oxygenDetailDataList +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OxygenDetailData> getOxygenDetailDataList() {
        // The query path runs only while the cached list is null, at first access or after a
        // reset.
        if (oxygenDetailDataList == null) {
            final LookfitDaoSession daoSession = this.daoSession;
            // Without a session and with nothing cached, the relation cannot be resolved, so the
            // call fails here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Executed outside the lock; two threads arriving together may both query, and the
            // guarded block keeps just the first result.
            List<OxygenDetailData> oxygenDetailDataListNew = daoSession.getOxygenDetailDataDao()
                    ._queryOxygenData_OxygenDetailDataList(oxygenDetailTimestamp);
            synchronized (this) {
                // Rechecked under the lock so a list stored meanwhile is kept and the newer result
                // is discarded.
                if (oxygenDetailDataList == null) {
                    oxygenDetailDataList = oxygenDetailDataListNew;
                }
            }
        }
        return oxygenDetailDataList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOxygenDetailDataList() {
        // Same monitor as the guarded store in the getter; after this the next read queries for a
        // fresh list.
        oxygenDetailDataList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // A never-attached or detached entity has no dao, so deletion fails rather than silently
        // doing nothing.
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
        // Reloads this row's columns from the store, discarding unsaved changes to the fields.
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
        // Persists the scalar fields through the dao; edits made to the cached detail list are not
        // written by this call.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(LookfitDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing myDao as well, so the active operations
        // throw afterwards.
        myDao = daoSession != null ? daoSession.getOxygenDataDao() : null;
    }
}
