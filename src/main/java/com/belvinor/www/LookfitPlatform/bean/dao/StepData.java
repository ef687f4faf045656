/*
 * Holds one step summary from a band (total steps, calorie and distance) and lazily loads its
 * StepDetailData rows through a greenDAO session, following the same pattern as SleepData.
 * stepDetailTimestamp is the value passed to the detail query. __setDaoSession must attach a
 * session before getStepDetails (while unset), delete, refresh or update, or they throw
 * DaoException. resetStepDetails clears the cache so the next get queries again.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.db.StepDataDao;
import com.belvinor.www.LookfitPlatform.db.StepDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class StepData {
    private Long id;
    private long timestamp;			//这条数据的时间戳
    private int mid;				//手环的id号
    private String macAddress;		//手环的mac
    private int totalStep;			//总步数
    private double totalCalorie;	//总卡路里
    private double totalDistance;	//总距离
    /**
     * getStepDetails queries with this value rather than with id, so rows are grouped by it.
     */
    private long stepDetailTimestamp;	//步数细节的时间戳

    /**
     * Null means "not loaded yet". A non-null list, whether set or queried, is returned by
     * getStepDetails without any session check.
     */
    private List<StepDetailData> stepDetails;		//步数细节数据
    /**
     * Declared after the list but passed last to the constructor, which follows column order, not
     * field order.
     */
    private int deviceType;			//手环的类型
    /** Used to resolve relations */
    private transient LookfitDaoSession daoSession;
    /** Used for active entity operations. */
    private transient StepDataDao myDao;

    /**
     * Fills every stored column but not stepDetails or the session, which stay null until set,
     * loaded or attached.
     */
    public StepData(Long id, long timestamp, int mid, String macAddress, int totalStep,
            double totalCalorie, double totalDistance, long stepDetailTimestamp,
            int deviceType) {
        this.id = id;
        this.timestamp = timestamp;
        this.mid = mid;
        this.macAddress = macAddress;
        this.totalStep = totalStep;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.stepDetailTimestamp = stepDetailTimestamp;
        this.deviceType = deviceType;
    }
    public StepData() {
    }
    public int getDeviceType() {
        return this.deviceType;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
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
    public long getStepDetailTimestamp() {
        return this.stepDetailTimestamp;
    }
    public void setStepDetailTimestamp(long stepDetailTimestamp) {
        this.stepDetailTimestamp = stepDetailTimestamp;
    }
    public void setStepDetails(List<StepDetailData> stepDetails) {
        this.stepDetails = stepDetails;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public double getTotalCalorie() {
        return this.totalCalorie;
    }
    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }
    public double getTotalDistance() {
        return this.totalDistance;
    }
    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }
    public int getTotalStep() {
        return this.totalStep;
    }
    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }
    /**
     * Uses the stepDetails field, not the getter, so printing never runs a query and shows null
     * before loading.
     */
    @Override
    public String toString() {
        return "StepData{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", mid=" + mid +
                ", macAddress='" + macAddress + '\'' +
                ", totalStep=" + totalStep +
                ", totalCalorie=" + totalCalorie +
                ", totalDistance=" + totalDistance +
                ", stepDetailTimestamp='" + stepDetailTimestamp + '\'' +
                ", stepDetails=" + stepDetails +
                ", deviceType=" + deviceType +
                '}';
    }
    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<StepDetailData> getStepDetails() {
        // An unlocked fast path: once cached, the list is returned with no lock and no query.
        if (stepDetails == null) {
            // The session is taken into a local so a concurrent detach cannot turn it null between
            // the check and getStepDetailDataDao.
            final LookfitDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StepDetailDataDao targetDao = daoSession.getStepDetailDataDao();
            // Queried outside the lock, so racing threads may each query, but only one result is
            // kept.
            List<StepDetailData> stepDetailsNew = targetDao
                    ._queryStepData_StepDetails(stepDetailTimestamp);
            // Re-checking under the lock makes the first stored list win, and every caller sees
            // that same instance.
            synchronized (this) {
                if (stepDetails == null) {
                    stepDetails = stepDetailsNew;
                }
            }
        }
        // Adding or removing items here is not persisted; change the StepDetailData rows instead.
        return stepDetails;
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStepDetails() {
        // Shares the object's monitor with the assignment in getStepDetails, so a reset and a load
        // cannot interleave there.
        stepDetails = null;
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails for any object never attached by __setDaoSession, including ones built with either
        // constructor.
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
        this.daoSession = daoSession;
        // A null session detaches the object by clearing both fields, so later DAO calls throw.
        myDao = daoSession != null ? daoSession.getStepDataDao() : null;
    }

}
