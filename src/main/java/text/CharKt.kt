package text

/**
 * Returns the radix when it lies in 2..36, the radixes [Character.digit] knows; else throws.
 */
internal fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

/**
 * The value of the character as a digit in the radix, or -1 when it is not one.
 */
internal fun digitOf(char: Char, radix: Int): Int = Character.digit(char.code, radix)
