/*
 * Stores each level's best star count in a Room table and hands out one shared database. Saving
 * level 1 with 1 star when 3 are stored writes MAX(1, 3) = 3; with no row yet, IFNULL makes the
 * old count 0. init must run before getInstance, whose !! throws otherwise.
 */
package com.ixrovel.robotjump

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase

/** Stars saved for level [id]. */
@Entity
data class Score(@PrimaryKey val id: Int, val stars: Int)

@Dao
interface ScoreDao {
    @Query("SELECT * FROM Score")
    fun getAll(): List<Score>

    /** Keeps the higher of [stars] and the count saved before. */
    @Query("INSERT OR REPLACE INTO Score VALUES (:id, MAX(:stars, IFNULL((SELECT stars FROM Score WHERE id = :id), 0)))")
    fun save(id: Int, stars: Int)
}

@Database(entities = [Score::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun scoreDao(): ScoreDao

    companion object {
        private var instance: Pair<Context, AppDatabase>? = null

        /** Builds the database once for each app. */
        fun init(context: Context) {
            // The database is rebuilt only when the context differs from the stored one.
            // Main-thread queries are allowed because PlayScreen saves from its effect.
            if (instance?.first != context) instance = context to
                Room.databaseBuilder(context, AppDatabase::class.java, "robotjump.db").allowMainThreadQueries().build()
        }

        fun getInstance() = instance!!.second
    }
}
