/*
 * Holds one greenDAO session over a database, with a single DAO for GDLocationLatLng rows. The
 * constructor copies that DAO's config, gives the copy an identity scope of the requested type,
 * builds the DAO on it and registers it, so getGDLocationPathDao hands out a DAO whose entity
 * cache clear() empties.
 */
package cn.seldenor.ezcx.client.apublic.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gDLocationPathDaoConfig;

    private final GDLocationPathDao gDLocationPathDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next belongs to this session alone, not to the
        // config object kept in daoConfigMap.
        gDLocationPathDaoConfig = daoConfigMap.get(GDLocationPathDao.class).clone();
        gDLocationPathDaoConfig.initIdentityScope(type);

        gDLocationPathDao = new GDLocationPathDao(gDLocationPathDaoConfig, this);

        // Links the entity class to this DAO so AbstractDaoSession's generic calls, such as
        // insert(entity), are routed to it.
        registerDao(GDLocationLatLng.class, gDLocationPathDao);
    }

    public void clear() {
        // Only forgets cached entity instances; rows in the table stay.
        gDLocationPathDaoConfig.clearIdentityScope();
    }

    public GDLocationPathDao getGDLocationPathDao() {
        return gDLocationPathDao;
    }

}
