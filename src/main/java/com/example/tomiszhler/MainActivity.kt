/*
 * Keeps a list of labelled counters that the user can raise, lower, rename and delete, and stores
 * the whole list as JSON in shared preferences. On start the stored list is read back and a row is
 * built in code for each counter. The add button builds a row with a fresh counter and appends it
 * to the list. Each row keeps its Counter in the row's tag and writes changes straight into that
 * object, then saves the full list again after each count step, label edit or delete.
 */
package com.example.tomiszhler

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MainActivity : AppCompatActivity() {
    private var counterId = 0
    /**
     * Holds the same Counter objects that the rows keep in their tags, so a row that changes its
     * tag object also changes this list, which is what saveCounters serializes.
     */
    var counters = mutableListOf<Counter>()

    //liste wird genutzt um daten zu Speichern
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val container = findViewById<LinearLayout>(R.id.counterContainer

        )
        // Replaces the empty list with the stored one; with nothing stored it stays empty and no
        // rows are built.
        counters = loadCounters().toMutableList()
        // counterId only feeds the default label; addCounter counts each loaded counter, so after
        // loading three counters the next new one is called "Zähler 3".
        for (counter in counters) {
            addCounter(container, counter) // direkt in UI !

        }

        findViewById<Button>(R.id.addcounter1).setOnClickListener {
            // A new counter is written to storage at once, so it stays even without a later step.
            counters.add(addCounter(container))
            saveCounters(counters)
        }

    }

    /**
     * Builds one counter row and returns the Counter behind it. With a counter given, its label
     * and count fill the row and that object is reused. With null, the label defaults to "Zähler"
     * plus counterId and the count to 0, and a new Counter is made from those fields, which the
     * caller must add to counters itself.
     */
    private fun addCounter(container: LinearLayout, counter: Counter? = null): Counter {
        val context = this
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 16, 0, 16)


        }
           //Erstellt ein LinearLayout, das vertikal anordnet
            val editText = EditText(context).apply {
                hint = "Zähler-Beschriftung"
                setText(counter?.label ?: "Zähler $counterId")
                textSize = 18f
                setPadding(0, 0, 0, 8)
            }
            // setzt beschriftungsfeld um Label zu Bearbeiten(Textfeld) und Setzt den Startname

            val counterLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            // The shown count drives the buttons: every step parses this text, changes it by one
            // and copies the result into the Counter.
            val textView = TextView(context).apply {
                text = (counter?.count ?: 0).toString()
                textSize = 30f
                gravity = Gravity.CENTER
                setPadding(16, 0, 16, 0)
                // Width 0 with weight 1 lets this view share the row's leftover width evenly with
                // the two step buttons, which get the same weight through params; the delete
                // button, added without params, keeps its wrapped width.
                layoutParams = LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                )

            }
            //Startwert 0 ist nötig für Einlesen
            val params = LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ).apply {
                marginStart = 8
                marginEnd = 8
            }
            //Layout-Parameter mit Abstand für die Buttons

            // Minus Button
            val buttonMinus = Button(context).apply {
                text = "➖"
                background = createRoundedButton(Color.RED)
                setTextColor(Color.WHITE)
                layoutParams = params
            }
            // Handler() binds to the looper of the calling thread, here the main thread, so the
            // repeated steps run on the UI thread and may touch the views.
            val longPressHandlerMinus = Handler()
            var longPressRunnableMinus: Runnable? = null
            var isLongPressMinus = false

            // A press steps down by one at once and saves; if the finger stays down for 1000 ms
            // the runnable starts and then repeats every 100 ms until release or cancel removes
            // it. Held for about 1.45 s, the count drops about six times: at touch, then at 1000,
            // 1100, 1200, 1300 and 1400 ms.
            buttonMinus.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isLongPressMinus = false
                        textView.text = (textView.text.toString().toInt() - 1).toString()
                        (root.tag as? Counter)?.let {
                            it.count = textView.text.toString().toInt()
                            it.label = editText.text.toString()
                            saveCounters(counters)
                        }
                        longPressRunnableMinus = object : Runnable {
                            override fun run() {
                                isLongPressMinus = true
                                textView.text = (textView.text.toString().toInt() - 1).toString()
                                (root.tag as? Counter)?.let {
                                    it.count = textView.text.toString().toInt()
                                    it.label = editText.text.toString()
                                    saveCounters(counters)

                                }
                                // Reposting itself keeps the repeat going; only removeCallbacks on
                                // release or cancel stops it.
                                longPressHandlerMinus.postDelayed(this, 100)
                            }
                        }
                        longPressHandlerMinus.postDelayed(longPressRunnableMinus!!, 1000)
                        true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // A new runnable is made on each press, so removing the latest one stops
                        // the repeat started by this press.
                        longPressHandlerMinus.removeCallbacks(longPressRunnableMinus!!)
                        true
                    }
                    else -> false
                }
            }


            // Plus-Button
            val buttonPlus = Button(context).apply {
                text = "➕"
                background = createRoundedButton(Color.GREEN)
                setTextColor(Color.WHITE)
                layoutParams = params
            }
            val longPressHandlerPlus = Handler()
            var longPressRunnablePlus: Runnable? = null
            var isLongPressPlus = false

            // Works like the minus listener, with +1 steps and the same 1000 ms delay and 100 ms
            // repeat.
            buttonPlus.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isLongPressPlus = false
                        textView.text = (textView.text.toString().toInt() + 1).toString()
                        (root.tag as? Counter)?.let {
                            it.count = textView.text.toString().toInt()
                            it.label = editText.text.toString()
                            saveCounters(counters)


                        }
                        longPressRunnablePlus = object : Runnable {
                            override fun run() {
                                isLongPressPlus = true
                                textView.text = (textView.text.toString().toInt() + 1).toString()
                                (root.tag as? Counter)?.let {
                                    it.count = textView.text.toString().toInt()
                                    it.label = editText.text.toString()
                                    saveCounters(counters)
                                }
                                longPressHandlerPlus.postDelayed(this, 100)
                            }
                        }
                        longPressHandlerPlus.postDelayed(longPressRunnablePlus!!, 1000)
                        true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        longPressHandlerPlus.removeCallbacks(longPressRunnablePlus!!)
                        true
                    }

                    else -> false
                }
            }



        val buttonDelete = Button(context).apply {
            text = "❌"
            background = createRoundedButton(Color.BLACK)
            setOnClickListener {
                // Without a Counter tag the click does nothing.
                val counterObject = root.tag as? Counter ?: return@setOnClickListener
                counterObject.label = editText.text.toString()
                // The entry leaves counters before saving, so the stored JSON drops it; only then
                // is the row taken off the screen.
                counters.remove(counterObject)
                saveCounters(counters)
                container.removeView(root)
            }
        }

        // For a new row the Counter is built from the fields just set, so it starts with the
        // default label and count 0.
        val counterObj = counter ?: Counter(editText.text.toString(), textView.text.toString().toInt())
        root.tag = counterObj

        counterLayout.addView(buttonDelete)
        counterLayout.addView(textView)
        counterLayout.addView(buttonMinus)
        counterLayout.addView(buttonPlus)

        root.addView(editText)
        root.addView(counterLayout)
        container.addView(root)
        // Raised after the default label is made, so the first new row on an empty screen is
        // labelled "Zähler 0".
        counterId++

        // Übernimmt das Label, wenn der User das Textfeld verlässt
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Only updates the object; saving is left to the text watcher below.
                counterObj.label = editText.text.toString()
            }
        }
        // Speichert das Label bei jeder Änderung, auch wenn die App ohne weiteren Schritt verlassen wird
        editText.addTextChangedListener(object : TextWatcher {
            // The watcher is attached after setText filled the start label, so building a row does
            // not trigger a save; after that every keystroke rewrites the whole stored list.
            override fun afterTextChanged(s: Editable?) {
                counterObj.label = s.toString()
                saveCounters(counters)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        return counterObj
    }

    /**
     * Serializes the whole list each time under one key, overwriting the previous JSON; apply()
     * writes in the background without waiting for the result.
     */
    fun saveCounters(counters: List<Counter>) {
        val prefs = getSharedPreferences("counters_prefs", MODE_PRIVATE)
        val editor = prefs.edit()
        val gson = Gson()
        val json = gson.toJson(counters)
        editor.putString("counters_list", json)
        editor.apply()
    }

    /**
     * Returns an empty list when the key was never written; otherwise Gson rebuilds a list of
     * Counter from the JSON, with TypeToken supplying the generic element type that a plain class
     * literal would lose.
     */
    private fun loadCounters(): List<Counter> {
        val prefs = getSharedPreferences("counters_prefs", MODE_PRIVATE)
        val json = prefs.getString("counters_list", null)
        return if (json != null) {
            val gson = Gson()
            val type = object : TypeToken<List<Counter>>() {}.type
            gson.fromJson(json, type)
        } else {
            emptyList()


        }
    }

    /**
     * Each call returns a new drawable, so each button gets its own background with a 32 pixel
     * corner radius in the given colour.
     */
    private fun createRoundedButton(bgColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = 32f
            setColor(bgColor)

        }
    }
}
