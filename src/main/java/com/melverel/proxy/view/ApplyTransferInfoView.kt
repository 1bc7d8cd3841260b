/*
 * Builds a labelled row from a layout resource that shows either read-only info text or an
 * editable field under a title. The constructor reads five styled attributes into fields, and only
 * then does initViews inflate the layout into this LinearLayout and apply them. Callers reach the
 * inner views through the getters.
 */
package com.melverel.proxy.view

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.melverel.proxy.R

class ApplyTransferInfoView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    var titleText: String?
    var infoText: String?
    var showEd: Boolean
    var single: Boolean
    var maxLength: Int

    lateinit var tv_titleText: TextView
    lateinit var tv_infoText: TextView
    lateinit var items_info_ed: EditText
    lateinit var root_layout: LinearLayout

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ApplyTransferInfoView, 0, 0)
        // Attribute indices: 0 title, 1 info, 2 showEd, 3 single, 4 maxLength
        titleText = typedArray.getString(0)
        infoText = typedArray.getString(1)
        showEd = typedArray.getBoolean(2, false)
        // The single flag defaults to true, so the field is single-line unless told otherwise, and
        // a maxLength of 0 means no limit.
        single = typedArray.getBoolean(3, true)
        maxLength = typedArray.getInteger(4, 0)
        typedArray.recycle()

        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_apply_transfer_info, this)
        tv_titleText = findViewById<View>(R.id.items_title) as TextView
        tv_infoText = findViewById<View>(R.id.items_info) as TextView
        items_info_ed = findViewById<View>(R.id.items_info_ed) as EditText
        root_layout = findViewById<View>(R.id.root_layout) as LinearLayout
        titleText?.let { tv_titleText.text = it }
        infoText?.let { tv_infoText.text = it }
        // The edit field starts hidden and appears only when showEd is set. It then replaces the
        // info text and takes this row's visibility at that moment, for example VISIBLE when the
        // row is visible.
        items_info_ed.visibility = View.GONE
        if (showEd) {
            tv_infoText.visibility = View.GONE
            items_info_ed.visibility = this.visibility
        }
        // A value such as 20 caps input at 20 characters.
        if(maxLength != 0) {
            items_info_ed.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
        items_info_ed.setSingleLine(single)
    }

    /**
     * This writes only the info TextView, so when showEd is on the text stays hidden. Null or
     * empty input shows as an empty string.
     */
    fun setInfo(info: String?) {
        tv_infoText.text = if (TextUtils.isEmpty(info)) "" else info!!
    }

    fun getInfo() : String {
        return tv_infoText.text.toString()
    }

    fun getEditText() : EditText {
        return items_info_ed
    }

    fun getRootLayout() : LinearLayout {
        return root_layout
    }

}
