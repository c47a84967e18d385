/*
 * Returns the first region in the list whose regionId equals the given region's, or null if none
 * match.
 */
package app.util

import com.brabebex.sodexo.plusapplication.model.Region

class RegionFinder {

    companion object {
        fun findRegion(regions: ArrayList<Region>, region: Region): Region? = regions.find { it.regionId == region.regionId }
    }
}
