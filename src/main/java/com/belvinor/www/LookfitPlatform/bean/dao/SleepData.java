/*
 * Holds one sleep summary from a band, and lazily loads that summary's list of SleepDetailData
 * rows through a greenDAO session. The link between the two is sleepDetailTimestamp:
 * getSleepDetails passes it to the SleepDetailDataDao query and caches whatever list comes back.
 * __setDaoSession must attach a session before getSleepDetails (while the list is unset), delete,
 * refresh or update can work; otherwise each throws DaoException. resetSleepDetails drops the
 * cached list, so the next getSleepDetails call queries again.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.db.SleepDataDao;
import com.belvinor.www.LookfitPlatform.db.SleepDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SleepData {
    private Long id;				//这条数据在数据库的id
    private int mid;				//手环的id号
    private String macAddress;		//手环的mac
    private long timestamp;			//这条睡眠数据的时间戳
    private String fallSleepTime;	//入睡时间
    private int deepSleepDuration;	//深睡时长
    private int lightSleepDuration;	//浅睡时长
    private int awakeDuration;		//清醒时长
    private String awakeTime;		//醒来时间
    private int awakeCount;			//清醒次数
    private int totalSleepDuration;	//总睡眠时长
    /**
     * This value, not id, is what getSleepDetails hands to the detail query, so changing it
     * changes which rows a fresh load returns.
     */
    private long sleepDetailTimestamp;	//睡眠细节数据时间戳

    /**
     * A null value means "not loaded yet". Once it is non-null, getSleepDetails returns it without
     * touching the session.
     */
    private List<SleepDetailData> sleepDetails;	//睡眠细节数据
    /** Used to resolve relations */
    private transient LookfitDaoSession daoSession;
    /** Used for active entity operations. */
    private transient SleepDataDao myDao;

    /**
     * Takes every stored column, but not the detail list or the session. Both stay null until
     * setSleepDetails, getSleepDetails or __setDaoSession fills them.
     */
    public SleepData(Long id, int mid, String macAddress, long timestamp,
            String fallSleepTime, int deepSleepDuration, int lightSleepDuration,
            int awakeDuration, String awakeTime, int awakeCount,
            int totalSleepDuration, long sleepDetailTimestamp) {
        this.id = id;
        this.mid = mid;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.fallSleepTime = fallSleepTime;
        this.deepSleepDuration = deepSleepDuration;
        this.lightSleepDuration = lightSleepDuration;
        this.awakeDuration = awakeDuration;
        this.awakeTime = awakeTime;
        this.awakeCount = awakeCount;
        this.totalSleepDuration = totalSleepDuration;
        this.sleepDetailTimestamp = sleepDetailTimestamp;
    }

    /**
     * Leaves id null and every numeric field at zero, so the object is detached until a DAO
     * attaches it.
     */
    public SleepData() {
    }
    public int getAwakeCount() {
        return this.awakeCount;
    }
    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }
    public int getAwakeDuration() {
        return this.awakeDuration;
    }
    public void setAwakeDuration(int awakeDuration) {
        this.awakeDuration = awakeDuration;
    }
    public String getAwakeTime() {
        return this.awakeTime;
    }
    public void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }
    public int getDeepSleepDuration() {
        return this.deepSleepDuration;
    }
    public void setDeepSleepDuration(int deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }
    public String getFallSleepTime() {
        return this.fallSleepTime;
    }
    public void setFallSleepTime(String fallSleepTime) {
        this.fallSleepTime = fallSleepTime;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getLightSleepDuration() {
        return this.lightSleepDuration;
    }
    public void setLightSleepDuration(int lightSleepDuration) {
        this.lightSleepDuration = lightSleepDuration;
    }
    public String getMacAddress() {
        return this.macAddress;
    }
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    public int getMid() {
        return this.mid;
    }
    public void setMid(int mid) {
        this.mid = mid;
    }
    public long getSleepDetailTimestamp() {
        return this.sleepDetailTimestamp;
    }
    public void setSleepDetailTimestamp(long sleepDetailTimestamp) {
        this.sleepDetailTimestamp = sleepDetailTimestamp;
    }
    /**
     * Filling the list here makes later getSleepDetails calls return it as is, even on a detached
     * object, because the session is only checked when the list is null.
     */
    public void setSleepDetails(List<SleepDetailData> sleepDetails) {
        this.sleepDetails = sleepDetails;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public int getTotalSleepDuration() {
        return this.totalSleepDuration;
    }
    public void setTotalSleepDuration(int totalSleepDuration) {
        this.totalSleepDuration = totalSleepDuration;
    }
    /**
     * Reads the sleepDetails field directly rather than through getSleepDetails, so printing never
     * triggers a query and shows null when nothing is loaded.
     */
    @Override
    public String toString() {
        return "SleepData{" +
                "id=" + id +
                ", mid=" + mid +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", fallSleepTime='" + fallSleepTime + '\'' +
                ", deepSleepDuration=" + deepSleepDuration +
                ", lightSleepDuration=" + lightSleepDuration +
                ", awakeDuration=" + awakeDuration +
                ", awakeTime='" + awakeTime + '\'' +
                ", awakeCount=" + awakeCount +
                ", totalSleepDuration=" + totalSleepDuration +
                ", sleepDetailTimestamp='" + sleepDetailTimestamp + '\'' +
                ", sleepDetails=" + sleepDetails +
                '}';
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SleepDetailData> getSleepDetails() {
        // This cheap unlocked check skips the whole load once the list is cached.
        if (sleepDetails == null) {
            // The session is copied to a local so a concurrent __setDaoSession(null) cannot make
            // it null between the check and the use below.
            final LookfitDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SleepDetailDataDao targetDao = daoSession.getSleepDetailDataDao();
            // The query runs outside the lock, so two threads may both query. The block below
            // keeps only the first result.
            List<SleepDetailData> sleepDetailsNew = targetDao
                    ._querySleepData_SleepDetails(sleepDetailTimestamp);
            // The second check inside the lock makes the first assigned list win. A racing
            // thread's list is discarded, and every caller gets the same instance.
            synchronized (this) {
                if (sleepDetails == null) {
                    sleepDetails = sleepDetailsNew;
                }
            }
        }
        // Edits to this list are not written back; only changes made on the SleepDetailData rows
        // themselves are stored.
        return sleepDetails;
    }


    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSleepDetails() {
        // Synchronized on the same monitor as the assignment in getSleepDetails, so a reset cannot
        // interleave with that assignment.
        sleepDetails = null;
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set by __setDaoSession, so a fresh or never-loaded object always fails
        // here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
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
        // Passing null detaches the object: both fields become null, and later delete, refresh,
        // update or an unloaded getSleepDetails throws DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSleepDataDao() : null;
    }

}
