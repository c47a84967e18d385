package models

/** Data of SendSmsResponse. */
class SendSmsData {
    var success: Boolean? = null
}
