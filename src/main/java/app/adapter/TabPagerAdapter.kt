/*
 * Holds pages and their tab titles in two parallel lists for a FragmentStatePagerAdapter; addPage
 * appends to both, so one index gives a matching fragment and title.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.ArrayList

class TabPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
     * recreate it.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? =
        titles[position]

    fun addPage(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }


}
