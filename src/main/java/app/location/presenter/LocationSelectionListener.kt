package app.location.presenter

import com.brabebex.sodexo.plusapplication.model.Region

/** Hears the region a region list hands on. */
interface LocationSelectionListener {
    fun onRegionSelected(region: Region?)
}
