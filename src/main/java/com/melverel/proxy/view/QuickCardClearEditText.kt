/*
 * Limits a deletable text field to at most five digits and drops a leading zero as the text
 * changes. getInputNumber turns the content into a Long.
 */
package com.melverel.proxy.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet

class QuickCardClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle:Int = 0
) : DeletableEditText(context,attrs,defStyle) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        val f =
            InputFilter.LengthFilter(
                5
            )
        filters = arrayOf<InputFilter>(f)
    }

    // Strips a leading zero from the entered number
    override fun afterTextChanged(s: Editable?) {
        // A lone 0 empties the field and 05 becomes 5, and only then does the base handling see
        // the text.
        if(!TextUtils.isEmpty(s)){
            if(s.toString().equals("0")){
                s!!.clear()
            }else if(s.toString().startsWith("0")){
                val b = s.toString().substring(1)
                s!!.clear()
                s.append(b)
            }
        }
        super.afterTextChanged(s)
    }

    /**
     * Empty text gives 0. The five-character cap keeps digit input such as 99999 well within Long
     * range.
     */
    fun getInputNumber(): Long {
        return if (TextUtils.isEmpty(getText().toString())) {
            0
        } else {
            getText().toString().toLong()
        }
    }
}
