/*
 * Builds the Room database for ContriousDatabase by hand. createOpenHelper hands Room an open
 * helper whose delegate creates the CacheEntity table and room_master_table with the identity
 * string. When the file opens, the delegate records the database and initialises the invalidation
 * tracker, which knows only CacheEntity. clearAllTables empties CacheEntity inside a transaction,
 * and each DAO getter returns the one instance made with the database.
 */
package com.galdalor.leo.cache.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.renvonex.middleware.cache.database.LogDbDao;

/**
 * What Room's annotation processor would generate for {@link ContriousDatabase} (no processor runs
 * in this build): the CacheEntity table, version 1. Room.databaseBuilder finds it by this name.
 */
public final class ContriousDatabase_Impl extends ContriousDatabase {
    /**
     * Passed to RoomOpenHelper as both identity hashes and written into room_master_table, so the
     * stored and expected hashes match for files this class created.
     */
    private static final String IDENTITY = "contrious-cache-v1";
    /**
     * The key is the primary key, so a table holds at most one row per key; data may be null, time
     * may not.
     */
    private static final String CREATE_CACHE = "CREATE TABLE IF NOT EXISTS `CacheEntity` "
            + "(`key` TEXT NOT NULL, `data` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`key`))";

    private final ContriousDao contriousDao = new ContriousDao() {
    };
    private final LogDbDao logDao = new LogDbDao() {
    };

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_CACHE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)",
                        new Object[] {IDENTITY});
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Only CacheEntity is dropped; room_master_table stays and its row is overwritten
                // by the INSERT OR REPLACE in createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `CacheEntity`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The opened database is stored for the base class before the tracker is set up on
                // it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, delegate, IDENTITY, IDENTITY))
                .build();
        // The factory from the configuration decides which concrete open helper is made.
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "CacheEntity");
    }

    @Override
    public void clearAllTables() {
        // Room's check against running on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `CacheEntity`");
            setTransactionSuccessful();
        } finally {
            // Ending in finally means a failed DELETE is rolled back and the transaction is never
            // left open.
            endTransaction();
        }
    }

    @Override
    public ContriousDao contriousDao() {
        return contriousDao;
    }

    @Override
    public LogDbDao logDao() {
        return logDao;
    }
}
