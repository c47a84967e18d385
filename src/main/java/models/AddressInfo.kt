package models

/** Data of LoginResponse: the Plus customer and the session token that api/token issues. */
class AddressInfo {
    var customerId: String? = null
    var authToken: String? = null
}
