/*
 * Turns a subclass's sample list into a one-column ListView that fills the screen. Each click is
 * dispatched by reflection on the concrete runtime class, and a name with no match is only logged
 * through Logg.
 */
package kr.ralnevio.app.sendnoti.util

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

/**
 * Lists the samples of a debug screen. A click calls the public method, without arguments, whose
 * name is the sample's name.
 */
abstract class ResAbsActivity : AppCompatActivity() {

    class Sample(val name: String, val description: String)

    abstract fun setSampleList(): List<Sample>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val samples = setSampleList()
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1,
            samples.map { "${it.name}\n${it.description}".trim() }
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            val name = samples[position].name
            // javaClass.methods lists only public methods of the concrete subclass, inherited ones
            // included. With duplicate names the first match wins, and anything the sample throws
            // arrives wrapped in InvocationTargetException.
            val method = javaClass.methods.find { it.name == name && it.parameterTypes.isEmpty() }
            if (method == null) Logg.d("no method : $name") else method.invoke(this)
        }
        setContentView(listView)
    }
}
