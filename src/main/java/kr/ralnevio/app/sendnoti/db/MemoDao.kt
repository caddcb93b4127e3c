/*
 * Room queries over the memo table, which NDbManager wraps one to one.
 */
package kr.ralnevio.app.sendnoti.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface MemoDao {

    /**
     * Newest first. reNotifyMemo re-posts the memos in reverse, oldest first.
     */
    @Query("SELECT * FROM memo ORDER BY date DESC")
    fun select(): MutableList<MemoEntity>

    @Query("SELECT * FROM memo WHERE id = :id")
    fun select(id: Int): MemoEntity?

    @Query("SELECT COUNT(*) FROM memo")
    fun selectCount(): Int

    /**
     * MAX over an empty table is SQL NULL, and notifyMemo adds 5 to this value to pick the next
     * id.
     */
    @Query("SELECT MAX(id) FROM memo")
    fun selectMaxId(): Int

    /**
     * REPLACE overwrites an existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: MemoEntity)

    @Update
    fun update(entity: MemoEntity)

    @Delete
    fun delete(entity: MemoEntity)

    @Query("DELETE FROM memo WHERE id = :id")
    fun deleteId(id: Int)

    @Query("DELETE FROM memo")
    fun deleteAll()
}
