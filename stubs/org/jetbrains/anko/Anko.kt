// Stand-in for Anko (org.jetbrains.anko, not served by any registry): the View.onClick and
// TextView.textColor extensions that the Kotlin code imports.
package org.jetbrains.anko

import android.view.View
import android.widget.TextView

/** Runs [l] with the clicked view on each click. */
fun View.onClick(l: (View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}

/** The text color as a color int: reading gives the current color, writing sets it. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
