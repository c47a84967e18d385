package app.model

import java.io.Serializable

/** Restaurant search filter; its fields come with the screens that read them. */
class FilterParams : Serializable
