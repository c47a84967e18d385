/*
 * Keeps a token and an email in memory for the life of the process, with plain getters and setters
 * and no persistence.
 */
package app.util

object SessionStore {
    private var token: String? = null
    private var email: String? = null

    fun getToken(): String? {
        return token
    }

    fun getEmail(): String? {
        return email
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun setEmail(email: String?) {
        this.email = email
    }
}
