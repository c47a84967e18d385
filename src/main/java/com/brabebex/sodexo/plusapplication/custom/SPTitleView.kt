/*
 * A vertical LinearLayout that inflates a title-and-description layout into itself and fills its
 * two text views from XML attributes. Both attributes are required: construction throws a
 * RuntimeException when either is missing, so every XML use must set both.
 */
package com.brabebex.sodexo.plusapplication.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brabebex.sodexo.R
import com.brabebex.sodexo.StyleableAttrs

class SPTitleView(context : Context, attrs : AttributeSet) : LinearLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        orientation = VERTICAL

        // attachToRoot is true, so the inflated children become this layout's own children, which
        // lets setTexts find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_title_text, this, true)
        val attributes = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.title_attributes, 0, 0)

        val titleText: String?
        val descText: String?
        try {
            // Indexes follow the order in StyleableAttrs.title_attributes: 1 holds the title and 0
            // the description.
            titleText = attributes.getString(1)
            descText = attributes.getString(0)
        } finally {
            // The recycle call sits in finally so the TypedArray is released even if a read
            // throws.
            attributes.recycle()
        }

        if (titleText == null)
            throw RuntimeException("No title provided")

        if (descText == null)
            throw RuntimeException("No subtitle provided")

        setTexts(titleText, descText)
    }

    private fun setTexts(titleText : String, descText : String) {

        // Throws NullPointerException if view_title_text lacks either id.
        val title = findViewById<TextView>(R.id.title_tv)!!
        val desc = findViewById<TextView>(R.id.desc_tv)!!

        title.text = titleText
        desc.text = descText
    }

}
