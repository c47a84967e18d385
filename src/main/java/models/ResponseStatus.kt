package models

/** Data of a request that only succeeds or not. */
class ResponseStatus {
    var success: Boolean? = null
}
