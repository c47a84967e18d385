package com.brabebex.sodexo.plusapplication.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

/** The restaurant search box of the Plus screens. */
class SPSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.searchViewStyle) :
    SearchView(context, attrs, defStyleAttr)
