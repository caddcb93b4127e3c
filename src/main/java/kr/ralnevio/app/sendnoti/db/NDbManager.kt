/*
 * Process-wide access point to the memo database. The companion builds one instance from a Context
 * through SingletonHolder, and each method forwards to a single MemoDao call.
 */
package kr.ralnevio.app.sendnoti.db

import android.content.Context
import androidx.room.Room
import kr.ralnevio.app.sendnoti.util.SingletonHolder

class NDbManager private constructor(context: Context) {

    private val db: NDb = Room.databaseBuilder(context, NDb::class.java, "ndb")
        .allowMainThreadQueries()
        .build()

    companion object : SingletonHolder<Context, NDbManager>(::NDbManager)

    /* select */

    fun selectMemos(): MutableList<MemoEntity> {
        return db.memoDao().select()
    }

    fun selectMemoCount(): Int {
        return db.memoDao().selectCount()
    }

    fun selectMemo(id: Int): MemoEntity? {
        return db.memoDao().select(id)
    }

    fun selectMemoMaxId(): Int {
        return db.memoDao().selectMaxId()
    }

    /* insert */

    fun insertMemo(data: MemoEntity) {
        db.memoDao().insert(data)
    }

    /* update */

    fun updateMemo(data: MemoEntity) {
        db.memoDao().update(data)
    }

    /* delete */

    fun deleteMemo(id: Int) {
        // Deletes by id, so callers need only the notification id, not the whole entity.
        db.memoDao().deleteId(id)
    }

    fun deleteMemos() {
        db.memoDao().deleteAll()
    }
}
