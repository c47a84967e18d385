package models

import com.brabebex.sodexo.plusapplication.model.Region

/** Data of a region search (by text or by a point): the regions found. */
class Region2 {
    var regions: ArrayList<Region>? = null
}
