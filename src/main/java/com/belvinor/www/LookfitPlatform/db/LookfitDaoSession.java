/*
 * Builds, for one greenDAO session, a private copy of every entity's DAO configuration and one DAO
 * per entity over the shared Database passed in by LookfitDaoMaster.newSession. The constructor
 * runs in three fixed stages. First it clones and scopes each config, then it constructs each DAO
 * from its config and this session, and finally it registers each DAO under its entity class. That
 * registration lets the session's generic insert, load, update and delete calls find the right DAO
 * for an object. Every field is final and set once in the constructor, so a session's DAOs and
 * identity caches live exactly as long as the session.
 */
package com.belvinor.www.LookfitPlatform.db;

import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.GpsData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.RTHeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.UpgradeDevHistoryData;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity of the schema.
 */
public class LookfitDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope, so
     * two sessions never share cached entities.
     */
    private final DaoConfig alarmClockConfig;
    private final DaoConfig bloodConfig;
    private final DaoConfig bloodDetailConfig;
    private final DaoConfig gpsConfig;
    private final DaoConfig heartConfig;
    private final DaoConfig heartDetailConfig;
    private final DaoConfig oxygenConfig;
    private final DaoConfig oxygenDetailConfig;
    private final DaoConfig rtHeartConfig;
    private final DaoConfig sleepConfig;
    private final DaoConfig sleepDetailConfig;
    private final DaoConfig sportDetailConfig;
    private final DaoConfig stepConfig;
    private final DaoConfig stepDetailConfig;
    private final DaoConfig tiwenConfig;
    private final DaoConfig tiwenDetailConfig;
    private final DaoConfig upgradeDevHistoryConfig;
    private final DaoConfig userInfoConfig;

    /**
     * DAO instances bound to this session; each reads and writes through the shared Database but
     * caches entities in its own config's identity scope.
     */
    private final AlarmClockDataDao alarmClockDataDao;
    private final BloodDataDao bloodDataDao;
    private final BloodDetailDataDao bloodDetailDataDao;
    private final GpsDataDao gpsDataDao;
    private final HeartDataDao heartDataDao;
    private final HeartDetailDataDao heartDetailDataDao;
    private final OxygenDataDao oxygenDataDao;
    private final OxygenDetailDataDao oxygenDetailDataDao;
    private final RTHeartDataDao rtHeartDataDao;
    private final SleepDataDao sleepDataDao;
    private final SleepDetailDataDao sleepDetailDataDao;
    private final SportDetailDataDao sportDetailDataDao;
    private final StepDataDao stepDataDao;
    private final StepDetailDataDao stepDetailDataDao;
    private final TiwenDataDao tiwenDataDao;
    private final TiwenDetailDataDao tiwenDetailDataDao;
    private final UpgradeDevHistoryDataDao upgradeDevHistoryDataDao;
    private final UserInfoDataDao userInfoDataDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; a missing key makes get
     * return null and the clone call throw NullPointerException.
     */
    public LookfitDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, 
            DaoConfig> daoConfigMap) {
        // AbstractDaoSession keeps db for transactions and keeps the entity-to-DAO lookup that
        // registerDao fills below.
        super(db);

        // Cloning before initIdentityScope is needed because the master's map is shared by all
        // sessions; scoping the original would let one session's cache carry into the next. With
        // IdentityScopeType.Session, two sessions each get their own key-to-entity cache, while
        // IdentityScopeType.None gives no cache at all.
        alarmClockConfig = daoConfigMap.get(AlarmClockDataDao.class).clone();
        alarmClockConfig.initIdentityScope(type);

        bloodConfig = daoConfigMap.get(BloodDataDao.class).clone();
        bloodConfig.initIdentityScope(type);

        bloodDetailConfig = daoConfigMap.get(BloodDetailDataDao.class).clone();
        bloodDetailConfig.initIdentityScope(type);

        gpsConfig = daoConfigMap.get(GpsDataDao.class).clone();
        gpsConfig.initIdentityScope(type);

        heartConfig = daoConfigMap.get(HeartDataDao.class).clone();
        heartConfig.initIdentityScope(type);

        heartDetailConfig = daoConfigMap.get(HeartDetailDataDao.class).clone();
        heartDetailConfig.initIdentityScope(type);

        oxygenConfig = daoConfigMap.get(OxygenDataDao.class).clone();
        oxygenConfig.initIdentityScope(type);

        oxygenDetailConfig = daoConfigMap.get(OxygenDetailDataDao.class).clone();
        oxygenDetailConfig.initIdentityScope(type);

        rtHeartConfig = daoConfigMap.get(RTHeartDataDao.class).clone();
        rtHeartConfig.initIdentityScope(type);

        sleepConfig = daoConfigMap.get(SleepDataDao.class).clone();
        sleepConfig.initIdentityScope(type);

        sleepDetailConfig = daoConfigMap.get(SleepDetailDataDao.class).clone();
        sleepDetailConfig.initIdentityScope(type);

        sportDetailConfig = daoConfigMap.get(SportDetailDataDao.class).clone();
        sportDetailConfig.initIdentityScope(type);

        stepConfig = daoConfigMap.get(StepDataDao.class).clone();
        stepConfig.initIdentityScope(type);

        stepDetailConfig = daoConfigMap.get(StepDetailDataDao.class).clone();
        stepDetailConfig.initIdentityScope(type);

        tiwenConfig = daoConfigMap.get(TiwenDataDao.class).clone();
        tiwenConfig.initIdentityScope(type);

        tiwenDetailConfig = daoConfigMap.get(TiwenDetailDataDao.class).clone();
        tiwenDetailConfig.initIdentityScope(type);

        upgradeDevHistoryConfig = daoConfigMap.get(UpgradeDevHistoryDataDao.class).clone();
        upgradeDevHistoryConfig.initIdentityScope(type);

        userInfoConfig = daoConfigMap.get(UserInfoDataDao.class).clone();
        userInfoConfig.initIdentityScope(type);

        // DAOs are built only after every config is scoped, since each DAO takes its identity
        // scope from its config when constructed; passing this ties the DAO to the session.
        alarmClockDataDao = new AlarmClockDataDao(alarmClockConfig, this);
        bloodDataDao = new BloodDataDao(bloodConfig, this);
        bloodDetailDataDao = new BloodDetailDataDao(bloodDetailConfig, this);
        gpsDataDao = new GpsDataDao(gpsConfig, this);
        heartDataDao = new HeartDataDao(heartConfig, this);
        heartDetailDataDao = new HeartDetailDataDao(heartDetailConfig, this);
        oxygenDataDao = new OxygenDataDao(oxygenConfig, this);
        oxygenDetailDataDao = new OxygenDetailDataDao(oxygenDetailConfig, this);
        rtHeartDataDao = new RTHeartDataDao(rtHeartConfig, this);
        sleepDataDao = new SleepDataDao(sleepConfig, this);
        sleepDetailDataDao = new SleepDetailDataDao(sleepDetailConfig, this);
        sportDetailDataDao = new SportDetailDataDao(sportDetailConfig, this);
        stepDataDao = new StepDataDao(stepConfig, this);
        stepDetailDataDao = new StepDetailDataDao(stepDetailConfig, this);
        tiwenDataDao = new TiwenDataDao(tiwenConfig, this);
        tiwenDetailDataDao = new TiwenDetailDataDao(tiwenDetailConfig, this);
        upgradeDevHistoryDataDao = new UpgradeDevHistoryDataDao(upgradeDevHistoryConfig, this);
        userInfoDataDao = new UserInfoDataDao(userInfoConfig, this);

        // Keyed by entity class, not DAO class: AbstractDaoSession resolves a plain object such as
        // a UserInfoData instance to its DAO through this map. An entity class left out here is
        // rejected by those generic session calls.
        registerDao(AlarmClockData.class, alarmClockDataDao);
        registerDao(BloodData.class, bloodDataDao);
        registerDao(BloodDetailData.class, bloodDetailDataDao);
        registerDao(GpsData.class, gpsDataDao);
        registerDao(HeartData.class, heartDataDao);
        registerDao(HeartDetailData.class, heartDetailDataDao);
        registerDao(OxygenData.class, oxygenDataDao);
        registerDao(OxygenDetailData.class, oxygenDetailDataDao);
        registerDao(RTHeartData.class, rtHeartDataDao);
        registerDao(SleepData.class, sleepDataDao);
        registerDao(SleepDetailData.class, sleepDetailDataDao);
        registerDao(SportDetailData.class, sportDetailDataDao);
        registerDao(StepData.class, stepDataDao);
        registerDao(StepDetailData.class, stepDetailDataDao);
        registerDao(TiwenData.class, tiwenDataDao);
        registerDao(TiwenDetailData.class, tiwenDetailDataDao);
        registerDao(UpgradeDevHistoryData.class, upgradeDevHistoryDataDao);
        registerDao(UserInfoData.class, userInfoDataDao);
    }
    
    /**
     * Each getter returns the same DAO instance on every call for the session's lifetime; a fresh
     * identity cache needs a new session from the master.
     */
    public AlarmClockDataDao getAlarmClockDataDao() {
        return alarmClockDataDao;
    }

    public BloodDataDao getBloodDataDao() {
        return bloodDataDao;
    }

    public BloodDetailDataDao getBloodDetailDataDao() {
        return bloodDetailDataDao;
    }

    public HeartDataDao getHeartDataDao() {
        return heartDataDao;
    }

    public HeartDetailDataDao getHeartDetailDataDao() {
        return heartDetailDataDao;
    }

    public OxygenDataDao getOxygenDataDao() {
        return oxygenDataDao;
    }

    public OxygenDetailDataDao getOxygenDetailDataDao() {
        return oxygenDetailDataDao;
    }

    public SleepDataDao getSleepDataDao() {
        return sleepDataDao;
    }

    public SleepDetailDataDao getSleepDetailDataDao() {
        return sleepDetailDataDao;
    }

    public SportDetailDataDao getSportDetailDataDao() {
        return sportDetailDataDao;
    }

    public StepDataDao getStepDataDao() {
        return stepDataDao;
    }

    public StepDetailDataDao getStepDetailDataDao() {
        return stepDetailDataDao;
    }

    public TiwenDataDao getTiwenDataDao() {
        return tiwenDataDao;
    }

    public TiwenDetailDataDao getTiwenDetailDataDao() {
        return tiwenDetailDataDao;
    }

    /**
     * This DAO shares the session's Database, so writes through it join any transaction the
     * session runs, as with the other getters.
     */
    public UpgradeDevHistoryDataDao getUpgradeDevHistoryDataDao() {
        return upgradeDevHistoryDataDao;
    }

    /**
     * Returns the DAO for t_user_info, whose primary key is the String openid rather than a
     * generated row id.
     */
    public UserInfoDataDao getUserInfoDataDao() {
        return userInfoDataDao;
    }

}
