package models

/** Data of an address deletion. */
class DeleteAddressData {
    var success: Boolean? = null
}
