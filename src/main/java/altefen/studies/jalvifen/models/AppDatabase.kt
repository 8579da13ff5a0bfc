package altefen.studies.jalvifen.models

import app.inputcache.PacketCache
import cg.SecondaryDao
import y1.RoomDatabase

/**
 * Each DAO is exposed as an abstract property for the Room base class to implement.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract val primaryDao: PacketCache
    abstract val secondaryDao: SecondaryDao

    companion object {
        /**
         * Volatile, so an instance set on one thread is visible to the others.
         */
        @Volatile
        var INSTANCE: AppDatabase? = null
    }
}
