package app.model

import com.brabebex.sodexo.plusapplication.model.Region

/** A province of the city list with its delivery regions. */
class Province {
    var id: Int? = null
    var name: String? = null
    var regions: ArrayList<Region>? = null
}
