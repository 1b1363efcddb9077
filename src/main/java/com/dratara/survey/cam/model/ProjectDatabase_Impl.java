/*
 * Opens project_database through Room. On a fresh file it creates project_table and Room's master
 * table, and on every open it compares the table on disk against the expected columns. It passes
 * create, open and destructive-migration events to any registered callbacks. An
 * InvalidationTracker watches project_table, and projectDao hands out one ProjectDaoImpl, made
 * lazily.
 */
package com.dratara.survey.cam.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.project.ProjectDao;
import app.project.ProjectDaoImpl;

/**
 * The implementation of {@link ProjectDatabase}, written as Room's annotation processor would
 * generate it (the processor does not run in this build): it creates and checks `project_table`
 * and hands out the one {@link ProjectDaoImpl}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDatabase_Impl extends ProjectDatabase {
    // Volatile, so a DAO written under the lock in projectDao is seen fully built by threads that
    // read it without the lock.
    private volatile ProjectDao _projectDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate version 1 must equal the version in ProjectDatabase's @Database annotation.
        // When an existing file is opened, RoomOpenHelper compares the hash strings passed at the
        // end with the one stored in room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // AUTOINCREMENT stops SQLite from reusing ids: after rows 1 to 5 are deleted, the
                // next insert gets id 6. Only id is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `project_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date` TEXT, `location` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd05abffe93ddbc7f5a185faf356f895b')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Only project_table is dropped; the master table stays and is rewritten when
                // createAllTables runs next.
                db.execSQL("DROP TABLE IF EXISTS `project_table`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set before user callbacks run, so a
                // callback that queries already has a ready tracker.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Each column gives its name, type, NOT NULL flag, position in the primary key (1
                // for id, 0 for none) and default value. Any change to Project's columns must be
                // matched here and in createAllTables, or a freshly created table fails this
                // check.
                final HashMap<String, TableInfo.Column> _columnsProjectTable = new HashMap<String, TableInfo.Column>(4);
                _columnsProjectTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProjectTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProjectTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProjectTable.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProjectTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProjectTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoProjectTable = new TableInfo("project_table", _columnsProjectTable, _foreignKeysProjectTable, _indicesProjectTable);
                final TableInfo _existingProjectTable = TableInfo.read(db, "project_table");
                // A mismatch returns false with both table descriptions, and the open fails with
                // that message.
                if (!_infoProjectTable.equals(_existingProjectTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "project_table(app.project.Project).\n"
                            + " Expected:\n" + _infoProjectTable + "\n"
                            + " Found:\n" + _existingProjectTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d05abffe93ddbc7f5a185faf356f895b", "d05abffe93ddbc7f5a185faf356f895b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views. Writes to
        // project_table refresh queries that observe it.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "project_table");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete and the VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `project_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The finally block runs even if the delete throws. The full checkpoint writes the log
            // back into the main file, and VACUUM runs only when no outer transaction is open,
            // since SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ProjectDao.class, ProjectDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public ProjectDao projectDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two racing threads from each making one.
        if (_projectDao != null) {
            return _projectDao;
        } else {
            synchronized (this) {
                if (_projectDao == null) {
                    _projectDao = new ProjectDaoImpl(this);
                }
                return _projectDao;
            }
        }
    }
}
