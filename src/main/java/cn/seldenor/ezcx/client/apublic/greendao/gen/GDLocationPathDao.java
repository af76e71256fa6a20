/*
 * Maps GDLocationLatLng objects to rows of one SQLite table of location points and back, for
 * greenDAO's AbstractDao. Three orderings have to agree: the Property ordinals 0 to 8, the column
 * order in createTable, and the statement and cursor positions. Statements are bound at position
 * ordinal + 1 and cursors are read at offset + ordinal. The Database and SQLiteStatement forms of
 * bindValues write the same nine values in the same order. After an insert the new row id is
 * written back into the entity, and getKey and hasKey read that same id.
 */
package cn.seldenor.ezcx.client.apublic.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;

/**
 * DAO for table "GDLOCATION_PATH" (行程轨迹点 GDLocationLatLng).
 */
public class GDLocationPathDao extends AbstractDao<GDLocationLatLng, Long> {

    /**
     * Has to match the table name written literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "GDLOCATION_PATH";

    /**
     * Properties of entity GDLocationLatLng.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which equals both the cursor offset and the bind
         * index minus one; true marks the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, int.class, "orderId", false, "ORDER_ID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        /**
         * The four String properties from here to Duration map to nullable TEXT columns, so both
         * bindValues and readEntity check them for null; orderId, latitude, longitude and
         * locationTime are NOT NULL and are bound and read directly.
         */
        public final static Property CityCode = new Property(4, String.class, "cityCode", false, "CITY_CODE");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property Distance = new Property(6, String.class, "distance", false, "DISTANCE");
        public final static Property Duration = new Property(7, String.class, "duration", false, "DURATION");
        public final static Property LocationTime = new Property(8, long.class, "locationTime", false, "LOCATION_TIME");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public GDLocationPathDao(DaoConfig config) {
        super(config);
    }

    public GDLocationPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds on a database that already has the table instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must stay in step with Properties and the bind and read positions;
        // adding a column means changing all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"GDLOCATION_PATH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"LATITUDE\" REAL NOT NULL ," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"CITY_CODE\" TEXT," + // 4: cityCode
                "\"ADDRESS\" TEXT," + // 5: address
                "\"DISTANCE\" TEXT," + // 6: distance
                "\"DURATION\" TEXT," + // 7: duration
                "\"LOCATION_TIME\" INTEGER NOT NULL );"); // 8: locationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDLOCATION_PATH\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are 1-based, so latitude, ordinal 2, goes to position 3, and locationTime,
     * ordinal 8, goes to position 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDLocationLatLng entity) {
        // Statements are reused across rows, and a field left unbound is NULL only because of this
        // call; without it, a null address would keep the previous row's address.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the column gets NULL and AUTOINCREMENT picks the row id,
        // which updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(5, cityCode);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
        stmt.bindLong(9, entity.getLocationTime());
    }

    /**
     * Same bindings as the Database form above for the plain Android statement type; a change to
     * one has to be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDLocationLatLng entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(5, cityCode);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
        stmt.bindLong(9, entity.getLocationTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the id is at offset + 0; a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from nine consecutive columns. Nullable TEXT columns become null when
     * isNull is true, and NOT NULL columns are read with no check.
     */
    @Override
    public GDLocationLatLng readEntity(Cursor cursor, int offset) {
        GDLocationLatLng entity = new GDLocationLatLng( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // orderId
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cityCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // duration
            cursor.getLong(offset + 8) // locationTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance with the same column mapping as the
     * constructor form, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, GDLocationLatLng entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.getInt(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setCityCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocationTime(cursor.getLong(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDLocationLatLng entity, long rowId) {
        // Gives the entity the id SQLite assigned, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDLocationLatLng entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDLocationLatLng entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities here have setters for every column, as the in-place readEntity and
        // updateKeyAfterInsert use.
        return true;
    }

}
