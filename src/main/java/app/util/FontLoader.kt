/*
 * Loads a typeface from the app's fonts asset folder and falls back to the default typeface if
 * null is returned.
 */
package app.util

import android.content.Context
import android.graphics.Typeface

object FontLoader {
    fun loadTypeface(context: Context, fileName: String?): Typeface =
        Typeface.createFromAsset(context.assets, "fonts/$fileName") ?: Typeface.DEFAULT
}
