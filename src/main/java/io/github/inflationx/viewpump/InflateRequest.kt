package io.github.inflationx.viewpump

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Data holder class for a view inflate request.
 *
 * @property name Name of the tag requested to be inflated.
 * @property context Context the view should be inflated in.
 * @property attrs Attributes to be used for inflation.
 * @property parent Parent that the created view will be added to. Can be null.
 * @property fallbackViewCreator Creator used to build the view when nothing else handles it.
 */
data class InflateRequest(
    val name: String,
    val context: Context,
    val attrs: AttributeSet? = null,
    val parent: View? = null,
    val fallbackViewCreator: FallbackViewCreator
) {
  /**
   * The empty companion object lets other code declare extension functions on
   * InflateRequest.Companion.
   */
  companion object
}
