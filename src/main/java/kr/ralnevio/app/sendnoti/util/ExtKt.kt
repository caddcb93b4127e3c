/*
 * Adds an OK/Cancel alert dialog helper to any Context, and Java callers reach it as a static
 * method of ExtKt.
 */
@file:JvmName("ExtKt")

package kr.ralnevio.app.sendnoti.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

fun Context.showOkCancelDialog(
    title: String? = null,
    msg: String,
    listener: DialogInterface.OnClickListener? = null
) {
    val builder = AlertDialog.Builder(this)
    if (title != null)
        builder.setTitle(title)
    builder.setMessage(msg)
    // Both buttons share one listener, which tells them apart by its which argument.
    builder.setPositiveButton(android.R.string.ok, listener)
    builder.setNegativeButton(android.R.string.cancel, listener)
    builder.show()
}
