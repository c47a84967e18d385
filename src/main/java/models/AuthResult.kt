package models

import com.brabebex.sodexo.plusapplication.data.User

/** Data of UserResponse and RegisterResponse: the user and the session token. */
class AuthResult {
    var user: User? = null
    var token: String? = null
}
