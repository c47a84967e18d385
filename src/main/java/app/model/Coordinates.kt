package app.model

/** A point on the map. */
class Coordinates {
    var latitude: Double? = null
    var longitude: Double? = null
}
