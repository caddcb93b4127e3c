/*
 * Logging helper that tags each line with a fixed tag and the calling source location. Every
 * public method funnels into printMessage, which builds the text in buildMessage and writes it in
 * chunks through printMessageMaxLength. logIntent and logBundle pass offset 1 so the location
 * names their own caller.
 */
package kr.ralnevio.app.sendnoti.util

import android.content.Intent
import android.os.Bundle
import android.util.Log

object Logg {
    private const val TAG = "resres_sn"

    /**
     * Stack index of the call site: frame 0 is buildMessage, 1 is printMessage, 2 is the public
     * method such as d, and 3 is its caller.
     */
    private const val BASE_OFFSET = 3
    private const val MAX_LENGTH = 3 * 1024
    private const val TOTAL_MAX_LENGTH = 1024 * 1024

    fun v(msg: Any) {
        printMessage(Log.VERBOSE, msg, null, 0)
    }

    fun v(msg: Any, tr: Throwable) {
        printMessage(Log.VERBOSE, msg, tr, 0)
    }

    fun i(msg: Any) {
        printMessage(Log.INFO, msg, null, 0)
    }

    fun i(msg: Any, tr: Throwable) {
        printMessage(Log.INFO, msg, tr, 0)
    }

    fun d(msg: Any) {
        printMessage(Log.DEBUG, msg, null, 0)
    }

    fun d(msg: Any, offset: Int) {
        printMessage(Log.DEBUG, msg, null, offset)
    }

    fun d(msg: Any, tr: Throwable) {
        printMessage(Log.DEBUG, msg, tr, 0)
    }

    fun w(msg: Any) {
        printMessage(Log.WARN, msg, null, 0)
    }

    fun w(msg: Any, tr: Throwable) {
        printMessage(Log.WARN, msg, tr, 0)
    }

    fun e(msg: Any) {
        printMessage(Log.ERROR, msg, null, 0)
    }

    fun e(tr: Throwable?) {
        if (tr != null) printMessage(Log.ERROR, tr.toString(), tr, 0)
        else printMessage(Log.ERROR, "Throwable", tr, 0)
    }

    fun e(msg: String, tr: Throwable) {
        printMessage(Log.ERROR, msg, tr, 0)
    }

    private fun buildMessage(priority: Int, obj: Any?, tr: Throwable?, offset: Int): String {
        // Created only to read the current stack, and it is never thrown.
        val e = Exception()

        var msg = obj?.toString() ?: ""

        // Caps the message at 1,048,576 characters before the location and the throwable trace are
        // appended.
        if (msg.length > TOTAL_MAX_LENGTH) {
            msg = msg.substring(0, TOTAL_MAX_LENGTH)
        }

        val text = StringBuilder(msg)
        // With offset 1, as from logIntent, index 4 skips logIntent's own frame and reports the
        // code that called it.
        text.append(" // at ").append(e.stackTrace[BASE_OFFSET + offset])

        if (tr != null) {
            text.append("\n").append(Log.getStackTraceString(tr))
        }

        return text.toString()
    }

    private fun printMessage(priority: Int, obj: Any?, tr: Throwable?, offset: Int) {
        printMessageMaxLength(priority, buildMessage(priority, obj, tr, offset))
    }

    private fun printMessageMaxLength(priority: Int, message: String) {
        // Recurses on the remainder, so 7000 characters print as 3072, 3072 and 856. Exactly 3072
        // characters print the whole chunk and then an empty line.
        if (message.length < MAX_LENGTH) {
            Log.println(priority, TAG, message)
        } else {
            val message1 = message.substring(0, MAX_LENGTH)
            Log.println(priority, TAG, message1)

            val message2 = message.substring(MAX_LENGTH)
            printMessageMaxLength(priority, message2)
        }
    }

    fun logIntent(i: Intent?) {
        if (i == null) {
            d("Intent is null", 1)
        } else {
            d("$i, ${i.extras}", 1)
            val extras = i.extras
            if (extras != null) {
                for (key in extras.keySet()) {
                    d("$key = ${extras[key]}", 1)
                }
            }
        }
    }

    fun logBundle(b: Bundle?) {
        if (b == null) {
            d("Bundle is null", 1)
        } else {
            for (key in b.keySet()) {
                d("$key = ${b[key]}", 1)
            }
        }
    }

}
