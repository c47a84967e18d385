package text

/** Reads the typed SMS code as the number that the registration request carries. */
object StringCodec {
    fun encode(code: String): Int? = code.toIntOrNull()
}
