package models

import com.brabebex.sodexo.plusapplication.data.User

/** Data of LoginResponse: the Plus customer, the session token that api/token issues and the user. */
class AddressInfo {
    var customerId: String? = null
    var authToken: String? = null
    var user: User? = null
}
