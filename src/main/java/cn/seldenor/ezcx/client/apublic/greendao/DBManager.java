/*
 * Process-wide holder of one greenDAO session over the track-point database, created on the first
 * getInstance call and shared afterwards. Track points are inserted one by one and read back per
 * order within a time window, in time order, while each order's running distance is a float kept
 * in shared preferences. The database is opened through DevOpenHelper, which drops all tables when
 * the schema version changes.
 */
package cn.seldenor.ezcx.client.apublic.greendao;

import android.content.Context;

import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;
import cn.seldenor.ezcx.client.apublic.greendao.gen.DaoMaster;
import cn.seldenor.ezcx.client.apublic.greendao.gen.DaoSession;
import cn.seldenor.ezcx.client.apublic.greendao.gen.GDLocationPathDao;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

import java.util.List;

/**
 * 行程轨迹数据库管理：轨迹点存 greenDAO 表，订单累计里程存 SP（total_distance_订单ID，单位米）
 */
public class DBManager {
    private static final String DB_NAME = "gd_location.db";
    private static final String TOTAL_DISTANCE = "total_distance_";
    private static DBManager mInstance;
    private Context mContext;
    private DaoSession mDaoSession;

    private DBManager(Context context) {
        // Keeps the application context so the singleton holds no activity; the context passed on
        // later calls is ignored.
        mContext = context.getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    /**
     * 保存一个轨迹点
     */
    public void addLatlngPoint(GDLocationLatLng point) {
        mDaoSession.getGDLocationPathDao().insert(point);
    }

    /**
     * 订单在 [fromMs, toMs] 之间记录的轨迹点，按时间先后
     */
    public List<GDLocationLatLng> getLatlngPoint(int orderId, long fromMs, long toMs) {
        // BETWEEN includes both ends, so points stamped exactly fromMs or toMs are returned.
        return mDaoSession.getGDLocationPathDao().queryBuilder()
                .where(GDLocationPathDao.Properties.OrderId.eq(orderId),
                        GDLocationPathDao.Properties.LocationTime.between(fromMs, toMs))
                .orderAsc(GDLocationPathDao.Properties.LocationTime)
                .list();
    }

    /**
     * 累加订单里程，返回新的累计值（米）
     */
    public float updateTotalDistance(float distance, int orderId) {
        // Example: 1200 stored for order 42 plus 35.5 writes and returns 1235.5 under
        // total_distance_42; an order with no entry starts from 0.
        float total = getTotalDistance(orderId) + distance;
        SPUtils.put(mContext, TOTAL_DISTANCE + orderId, total);
        return total;
    }

    public float getTotalDistance(int orderId) {
        return (float) SPUtils.get(mContext, TOTAL_DISTANCE + orderId, 0f);
    }
}
