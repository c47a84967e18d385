/*
 * A text view that sets its own typeface when it is built. It reads a font name from its styled
 * attributes and loads it through FontLoader, or loads the font named by a string resource when
 * the attribute is empty or absent.
 */
package com.brabebex.sodexo.plusapplication.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.util.FontLoader
import com.brabebex.sodexo.R
import com.brabebex.sodexo.StyleableAttrs

class SPTextView : AppCompatTextView {

    private val viewCache = mutableMapOf<Int, View>()

    /** Default view attr. values */
    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        // R.style.SPTextView supplies the value only when neither the XML attributes nor
        // defStyleAttr set it.
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.SPTextView, defStyleAttr, R.style.SPTextView)

        // Index 0 is the position of the font attribute within the StyleableAttrs.SPTextView
        // array.
        val style = attributes.getString(0)
        typeface = if (!TextUtils.isEmpty(style))
            FontLoader.loadTypeface(context, style)
        else
            FontLoader.loadTypeface(context, resources.getString(R.string.sansapro_normal))

        // Return the TypedArray to its pool only after every read; it must not be touched
        // afterwards.
        attributes.recycle()
    }
}
