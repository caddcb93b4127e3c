/*
 * One memo row whose id the caller supplies, and date holds epoch milliseconds.
 */
package kr.ralnevio.app.sendnoti.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "memo")
data class MemoEntity(

    @PrimaryKey
    val id: Int,
    val title: String,

    val memo: String,
    val date: Long
)
