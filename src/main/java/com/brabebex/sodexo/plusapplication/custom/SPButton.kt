package com.brabebex.sodexo.plusapplication.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button of the Plus screens. */
class SPButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle) :
    AppCompatButton(context, attrs, defStyleAttr)
