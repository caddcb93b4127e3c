/*
 * Room database holding only the memo table, and Room generates the memoDao implementation.
 */
package kr.ralnevio.app.sendnoti.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [MemoEntity::class], version = 1)
abstract class NDb : RoomDatabase() {

    abstract fun memoDao(): MemoDao
}
