/*
 * Checks email, password and phone strings against regular expressions. Each match must cover the
 * whole string.
 */
package app.util

object InputValidator {

    private const val nameRegex: String = "^\\s*([a-zA-Z]|[ıIüÜğĞşŞçÇöÖ])+(\\s+([a-zA-Z]|[ıIüÜğĞşŞçÇöÖ])+)*\\s*$"
    /**
     * Any text, then "@", more text, a dot and 2 to 10 letters at the end.
     */
    private const val emailRegex: String = ".+@.+\\.[a-zA-Z]{2,10}"
    /**
     * Exactly ten digits with a leading 5; spaces or a leading 0 fail.
     */
    private const val phoneRegex: String = "^[5][0-9]{9}$"
    /**
     * Needs at least 8 characters, with at least one lowercase letter, one uppercase letter and
     * one digit, using only letters, digits and @$!.%*?&.
     */
    private const val passwordRegex: String = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d@@$!.%*?&]{8,}\$"

    fun isValidEmail(email: String): Boolean {
        return Regex(emailRegex).matches(email)
    }

    fun isValidPassword(pass: String): Boolean {
        return Regex(passwordRegex).matches(pass)
    }

    fun isValidPhone(phoneNumber: String): Boolean {
        return Regex(phoneRegex).matches(phoneNumber)
    }
}
