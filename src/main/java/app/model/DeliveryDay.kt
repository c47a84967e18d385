package app.model

/** Opening hours of a delivery day. */
class DeliveryDay {
    var startTime: String? = null
    var endTime: String? = null
}
