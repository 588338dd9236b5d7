/*
 * Drives MainActivity under Robolectric and checks both the rows on screen and the JSON list
 * stored under counters_list in the counters_prefs file. Helpers find each row's parts by child
 * position and turn rows and saved data alike into "label:count" strings, so one expected list can
 * be compared with either. Saved state is seeded by committing JSON before the activity starts.
 * Persistence is checked by recreating the activity through its controller. A held button is
 * simulated by a down touch followed by advancing the main looper's clock.
 */
package com.example.tomiszhler

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("counters_prefs", Context.MODE_PRIVATE)

    private fun start(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun rows(activity: MainActivity): List<LinearLayout> =
        activity.findViewById<LinearLayout>(R.id.counterContainer).let { c ->
            (0 until c.childCount).map { c.getChildAt(it) as LinearLayout }
        }

    private fun field(row: LinearLayout) = row.getChildAt(0) as EditText

    /** The row's buttons and number: 0 delete, 1 number, 2 minus, 3 plus. */
    private fun part(row: LinearLayout, index: Int): View = (row.getChildAt(1) as ViewGroup).getChildAt(index)

    private fun shown(activity: MainActivity) =
        rows(activity).map { "${field(it).text}:${(part(it, 1) as TextView).text}" }

    /**
     * Yields null when nothing has been saved yet, so a comparison with a list then fails.
     */
    private fun saved() = prefs.getString("counters_list", null)
        ?.let { json -> Gson().fromJson(json, Array<Counter>::class.java).map { "${it.label}:${it.count}" } }

    private fun add(activity: MainActivity, times: Int = 1) =
        repeat(times) { activity.findViewById<View>(R.id.addcounter1).performClick() }

    /**
     * All event times are zero, so how long a button is held comes only from advancing the looper
     * clock between down and up.
     */
    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    private fun press(view: View) {
        touch(view, MotionEvent.ACTION_DOWN)
        touch(view, MotionEvent.ACTION_UP)
    }

    /**
     * commit writes synchronously, so the JSON is in place before the next start reads it.
     */
    private fun save(json: String) = prefs.edit().putString("counters_list", json).commit()

    @Test
    fun startShowsOneRowPerSavedCounterAndNoneAtFirst() {
        assertEquals(emptyList<String>(), shown(start().get()))
        save("""[{"label":"Äpfel","count":3},{"label":"Birnen","count":-2}]""")
        assertEquals(listOf("Äpfel:3", "Birnen:-2"), shown(start().get()))
    }

    @Test
    fun addButtonAddsRowsAtZeroThatAreKeptOverARestart() {
        val controller = start()
        add(controller.get(), 2)
        assertEquals(listOf("Zähler 0:0", "Zähler 1:0"), shown(controller.get()))
        // recreate rebuilds the activity, so this second check only passes if the rows come back
        // from saved data.
        assertEquals(listOf("Zähler 0:0", "Zähler 1:0"), shown(controller.recreate().get()))
    }

    @Test
    fun newCounterAfterRestartIsNumberedAfterTheLoadedOnes() {
        save("""[{"label":"a","count":1},{"label":"b","count":2}]""")
        val activity = start().get()
        add(activity)
        assertEquals("Zähler 2:0", shown(activity)[2])
    }

    /** A press steps once; holding 1.5 s steps 1 + 6 more; after release it stays put. */
    private fun stepsOnPressAndWhileHeld(button: Int, step: Int) {
        val activity = start().get()
        add(activity)
        val view = part(rows(activity)[0], button)
        press(view)
        assertEquals(listOf("Zähler 0:$step"), saved())
        touch(view, MotionEvent.ACTION_DOWN)
        // During the 1.5 s hold the count moves 1 + 6 steps, so with the earlier press it ends at
        // 8 × step, for example -8 for minus.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS)
        touch(view, MotionEvent.ACTION_UP)
        // Idling a further second after release shows that no repeat is still queued.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS)
        assertEquals(listOf("Zähler 0:${8 * step}"), shown(activity))
        assertEquals(listOf("Zähler 0:${8 * step}"), saved())
    }

    @Test
    fun plusCountsUp() = stepsOnPressAndWhileHeld(3, 1)

    @Test
    fun minusCountsDownBelowZero() = stepsOnPressAndWhileHeld(2, -1)

    @Test
    fun renamedLabelIsKeptOverARestartWithoutAFurtherStep() {
        val controller = start()
        add(controller.get(), 2)
        val first = rows(controller.get())[0]
        field(first).requestFocus()
        field(first).setText("Äpfel")
        // No button is pressed after typing, so the new label must be saved by the edit alone.
        assertEquals(listOf("Äpfel:0", "Zähler 1:0"), shown(controller.recreate().get()))
    }

    @Test
    fun deleteRemovesOnlyItsOwnRowAndCounter() {
        val activity = start().get()
        add(activity, 2)
        val (first, second) = rows(activity)
        for (row in listOf(first, second)) {
            // Giving both rows the same label and count makes them equal by value, so only
            // identity tells them apart.
            field(row).setText("Gleich")
            press(part(row, 3))
        }
        part(second, 0).performClick()
        assertEquals(listOf("Gleich:1"), shown(activity))
        assertEquals(listOf("Gleich:1"), saved())
        // The surviving row must still update its own saved counter, which goes from 1 to 2.
        press(part(first, 3))
        assertEquals(listOf("Gleich:2"), saved())
    }

    @Test
    fun recreatedActivityShowsTheSavedLabelsAndCounts() {
        val controller = start()
        add(controller.get(), 2)
        val (first, second) = rows(controller.get())
        field(first).setText("Äpfel")
        press(part(first, 3))
        press(part(second, 2))
        assertEquals(listOf("Äpfel:1", "Zähler 1:-1"), shown(controller.recreate().get()))
    }
}
