/*
 * Room database that exposes packetCache and sessionDao, built once per process on the first
 * getInstance call and shared through the volatile INSTANCE field.
 */
package altefen.studies.jalvifen.models

import app.inputcache.PacketCache
import android.content.Context
import androidx.room.Room
import cg.SessionDao
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
    abstract val packetCache: PacketCache
    abstract val sessionDao: SessionDao

    companion object {
        @Volatile
        var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            // The second null check inside the lock stops two racing threads from each building a
            // database.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database").build().also { INSTANCE = it }
        }
    }
}
