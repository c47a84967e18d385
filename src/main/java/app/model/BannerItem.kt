package app.model

/** A banner of the home tab. */
class BannerItem {
    var imageUrl: String? = null
}
