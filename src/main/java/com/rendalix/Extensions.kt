/*
 * Small Android UI helpers for the soft keyboard, inflation, unit conversion, visibility and
 * format strings; each acts only on its receiver and shares no state.
 */
package com.rendalix

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.LayoutRes
import com.google.android.material.textfield.TextInputEditText

fun TextInputEditText.showSoftKeyboard() {
    requestFocus()
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun EditText.hideSoftKeyboard() {
    requestFocus()
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}


fun ViewGroup.inflate(@LayoutRes resource: Int): View {
    // Passing the parent without attaching it lets layout params come from this group while the
    // caller adds the view.
    return LayoutInflater.from(context).inflate(resource, this, false)
}

/**
 * Truncates toward zero: with density 2.75, 27 px becomes 9 dp, and 10 dp becomes 27 px.
 */
val Int.pxToDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun View.visibilityByBoolean(isVisible: Boolean) {
    if (isVisible) {
        this.visibility = View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so the hidden view gives up its layout space.
        this.visibility = View.GONE
    }
}


/**
 * Maps the %@ placeholder to %s so the string works with String.format; other text is unchanged.
 */
val String.fromIOS: String
    get() = this.replace("%@", "%s")
