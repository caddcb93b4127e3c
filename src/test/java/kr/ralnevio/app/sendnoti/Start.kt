package kr.ralnevio.app.sendnoti

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app here as a phone does: Robolectric creates App from the manifest, the launcher
 * activity is launched, and each activity it hands on to is followed. Prints where the app lands.
 * Not a test of the suite: run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        println("App: ${app.javaClass.name}")
        println("Resumed: ${activity!!.javaClass.name}, title \"${activity.title}\"")
        printViews(activity.window.decorView, "  ")
    }

    private fun printViews(view: View, indent: String) {
        if (view is TextView && view.isShown) {
            println("$indent${view.javaClass.simpleName} text=\"${view.text}\" hint=\"${view.hint ?: ""}\"")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), indent)
    }
}
