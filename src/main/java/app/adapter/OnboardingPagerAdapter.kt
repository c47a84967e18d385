/*
 * Feeds the onboarding ViewPager one page per TabListener constant. instantiateItem inflates that
 * constant's layout, adds it to the container, then fills in a fixed title, description and image
 * chosen by position. Page count and page titles also come from TabListener.values(), so the order
 * of those constants decides which layout, title and text each page gets. The inflated view is
 * itself the key object, which is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media.R
import androidx.viewpager.widget.PagerAdapter
import app.onboarding.TabListener
import com.brabebex.sodexo.plusapplication.custom.SPTextView

class OnboardingPagerAdapter(private val context: Context) : PagerAdapter() {

    private fun bindOnboardingPage(view: ViewGroup, position: Int) {

        // The title id resolves through the imported androidx.media R class, while desc and the
        // image use the app's own R.
        val title = view.findViewById<View>(R.id.title) as SPTextView
        val desc = view.findViewById<View>(com.brabebex.sodexo.R.id.desc) as SPTextView
        val content = view.findViewById<View>(com.brabebex.sodexo.R.id.onboarding_content_iv) as ImageView

        // Only positions 0 to 3 are filled; any other position keeps whatever text and image the
        // layout itself defines.
        when (position) {
            0 -> {
                title.setText("Sipariş Ver")
                desc.setText("Lunchly ile dilediğin restorandan yemek siparişi verebilirsin.")
                content.setImageResource(com.brabebex.sodexo.R.drawable.ic_onboarding_1)
            }

            1 -> {
                title.setText("Mekan Ara")
                desc.setText("Konumuna en yakın Lunchly üye iş yerlerini harita üzerinde görüntüleyebilirsin.")
                content.setImageResource(com.brabebex.sodexo.R.drawable.ic_onboarding_2)
            }

            2 -> {
                title.setText("Bakiyeni Görüntüle")
                desc.setText("Lunchly bakiyeni görüntüleyebilir, bakiyen bittiğinde kredi kartından bireysel bakiye yüklemesi yapabilirsin.")
                content.setImageResource(com.brabebex.sodexo.R.drawable.ic_onboarding_3)
            }

            3 -> {
                title.setText("Mobil Ödeme")
                desc.setText("Lunchly’nin Mobil ödeme özelliği sayesinde kartın yanında olmasa da harcama yapabilirsin.")
                content.setImageResource(com.brabebex.sodexo.R.drawable.ic_onboarding_4)
            }
        }
    }


    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Returns the PagerAdapter default, POSITION_UNCHANGED, so notifyDataSetChanged leaves
     * existing pages in place.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Indexes the enum directly, so a position at or beyond getCount throws; the pager only
        // asks for positions below it.
        val customPagerEnum = TabListener.values()[position]
        return context.getString(customPagerEnum.titleRes)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val customPagerEnum = TabListener.values()[position]
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because PagerAdapter requires the adapter to add the page itself,
        // done on the next line.
        val layout = inflater.inflate(customPagerEnum.layoutRes, collection, false) as ViewGroup
        collection.addView(layout)
        bindOnboardingPage(layout, position)
        return layout
    }

    override fun getCount(): Int {
        return TabListener.values().size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
