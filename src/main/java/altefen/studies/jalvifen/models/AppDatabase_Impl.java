/*
 * Builds and checks the SQLite schema behind AppDatabase with Room, using two cache tables keyed
 * by text ids: InputPacketCache (id, studyID, jData) and SessionCache (sessionId, jData,
 * startDate, count). createOpenHelper wires a RoomOpenHelper delegate into a framework open
 * helper. On first open the delegate creates both tables and writes the identity hash, and on
 * later opens Room checks that hash and the table shapes before use. onOpen keeps the database and
 * starts the invalidation tracker, which watches the same two tables, while the DAO getters lazily
 * build one DAO each per database instance.
 */
package altefen.studies.jalvifen.models;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.inputcache.InputPacketDao;

import cg.SessionDao;
import sessions.SessionDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Both DAO fields are volatile so the unlocked null check in the getters sees a fully built
     * instance; each stays null until first requested.
     */
    public volatile InputPacketDao inputPacketDao;
    public volatile SessionDaoImpl sessionDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate declares schema version 1, and the identity hash passed after it must equal
        // the one written into room_master_table, or Room refuses the stored database as a
        // different schema.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {

            @Override
            public final void createAllTables(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `InputPacketCache` (`id` TEXT NOT NULL, `studyID` TEXT NOT NULL, `jData` TEXT NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `SessionCache` (`sessionId` TEXT NOT NULL, `jData` TEXT NOT NULL, `startDate` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the single row at the fixed id instead of adding a
                // second one when the tables are created again.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c35df65648bed637f636460cd3f79631')");
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Column arguments are name, SQL type, not-null, primary-key position (1 marks the
                // sole key column, 0 means not part of the key), default value and origin; every
                // column here is NOT NULL with no default, matching createAllTables.
                HashMap<String, TableInfo.Column> inputPacketColumns = new HashMap<>(3);
                inputPacketColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                inputPacketColumns.put("studyID", new TableInfo.Column("studyID", "TEXT", true, 0, null, 1));
                inputPacketColumns.put("jData", new TableInfo.Column("jData", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> inputPacketForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> inputPacketIndices = new HashSet<>(0);
                TableInfo inputPacketExpected = new TableInfo("InputPacketCache", inputPacketColumns, inputPacketForeignKeys, inputPacketIndices);
                TableInfo inputPacketExisting = TableInfo.read(database, "InputPacketCache");
                // Tables are checked in order and the first mismatch is returned, so a differing
                // InputPacketCache hides any SessionCache difference until it is resolved.
                if(inputPacketExpected.equals(inputPacketExisting)) {
                    HashMap<String, TableInfo.Column> sessionColumns = new HashMap<>(4);
                    sessionColumns.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
                    sessionColumns.put("jData", new TableInfo.Column("jData", "TEXT", true, 0, null, 1));
                    sessionColumns.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, 1));
                    sessionColumns.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                    HashSet<TableInfo.ForeignKey> sessionForeignKeys = new HashSet<>(0);
                    HashSet<TableInfo.Index> sessionIndices = new HashSet<>(0);
                    TableInfo sessionExpected = new TableInfo("SessionCache", sessionColumns, sessionForeignKeys, sessionIndices);
                    TableInfo sessionExisting = TableInfo.read(database, "SessionCache");
                    if(sessionExpected.equals(sessionExisting)) {
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                    // The message prints the expected and the found TableInfo side by side so the
                    // differing column can be read straight from it.
                    return new RoomOpenHelper.ValidationResult(false, "SessionCache(altefen.studies.jalvifen.models.session.SessionCache).\n Expected:\n" + sessionExpected + "\n Found:\n" + sessionExisting);
                }
                return new RoomOpenHelper.ValidationResult(false, "InputPacketCache(altefen.studies.jalvifen.models.inputPacket.InputPacketCache).\n Expected:\n" + inputPacketExpected + "\n Found:\n" + inputPacketExisting);
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase database) {
                // Only the two entity tables are dropped; room_master_table stays and its row is
                // overwritten by the INSERT OR REPLACE in createAllTables.
                database.execSQL("DROP TABLE IF EXISTS `InputPacketCache`");
                database.execSQL("DROP TABLE IF EXISTS `SessionCache`");
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase database) {
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase database) {
                // Keeps the opened database on the RoomDatabase and sets up the invalidation
                // tracker's change tracking on it each time the database opens.
                mDatabase = database;
                internalInitInvalidationTracker(database);
            }
        }, "c35df65648bed637f636460cd3f79631", "c35df65648bed637f636460cd3f79631");
        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // Only the context is checked; the configuration's name is passed through unchanged.
        if(context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new FrameworkSQLiteOpenHelper(context, name, openHelper, false);
    }

    @Override
    public final void clearAllTables() {
        // Empties both tables through the writable database while keeping the tables and their
        // schema; the two deletes run as separate statements.
        SupportSQLiteDatabase database = getOpenHelper().getWritableDatabase();
        database.execSQL("DELETE FROM `InputPacketCache`");
        database.execSQL("DELETE FROM `SessionCache`");
    }

    @Override  // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // The tracker only reports changes for the table names given here, so they must match the
        // tables created above; there are no shadow tables or views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "InputPacketCache", "SessionCache");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO declares required type converters, so each maps to an empty list.
        HashMap typeConverters = new HashMap();
        typeConverters.put(InputPacketDao.class, Collections.emptyList());
        typeConverters.put(SessionDao.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final InputPacketDao getPacketCache() {
        // Double-checked lazy creation: the fast path skips locking once the DAO exists, and the
        // second check under the lock stops two threads from each creating one.
        if(this.inputPacketDao != null) {
            return this.inputPacketDao;
        }
        synchronized(this) {
            if(this.inputPacketDao == null) {
                this.inputPacketDao = new InputPacketDao(this);
            }
            return this.inputPacketDao;
        }
    }

    @Override  // altefen.studies.jalvifen.models.AppDatabase
    public final SessionDao getSessionDao() {
        // Same lazy pattern as getPacketCache; callers get the SessionDao type while the stored
        // instance is SessionDaoImpl.
        if(this.sessionDao != null) {
            return this.sessionDao;
        }
        synchronized(this) {
            if(this.sessionDao == null) {
                this.sessionDao = new SessionDaoImpl(this);
            }
            return this.sessionDao;
        }
    }

    @Override
    public final List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are defined, so Room receives an empty list and, from the method
        // below, asks for no AutoMigrationSpec instances.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }
}
