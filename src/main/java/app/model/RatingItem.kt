package app.model

/** One score of an order rating: what is rated (flavor, serving, speed) and 1 to 5. */
class RatingItem(var type: String?, var value: Int?)
