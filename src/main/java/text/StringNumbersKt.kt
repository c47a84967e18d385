package text

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the base to use for conversion.
 */
fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)
    val length = this.length
    // An empty string, or a sign alone, is not a number.
    if (length == 0) return null

    var index: Int
    val firstChar = this[0]
    // MIN_VALUE is allowed only for negatives, as its magnitude exceeds MAX_VALUE.
    var limit = -Integer.MAX_VALUE
    val isNegative: Boolean
    // Any character below '0' counts as a sign position; only '-' and '+' pass.
    val hasSign = firstChar < '0'
    if (hasSign) {
        index = 1
        if (length == 1) return null
        if (firstChar == '-') {
            limit = Integer.MIN_VALUE
            isNegative = true
        } else if (firstChar == '+') {
            isNegative = false
        } else return null
    } else {
        isNegative = false
        index = 0
    }

    // The value is accumulated as a negative number so that Integer.MIN_VALUE fits
    var result = 0
    // Bound valid for every radix up to 36; replaced by limit / radix, e.g. -214748364 for radix
    // 10, only when result drops below it.
    val multminForMaxRadix = -Integer.MAX_VALUE / 36
    var multmin = multminForMaxRadix

    var digit: Int
    while (index < length) {
        digit = digitOf(this[index], radix)
        if (digit < 0) return null
        if (result < multmin) {
            if (multmin == multminForMaxRadix) {
                multmin = limit / radix
                if (result < multmin) return null
            } else {
                return null
            }
        }
        result = result * radix
        // Tests result - digit < limit without overflowing.
        if (result < limit + digit) return null
        result -= digit
        index++
    }
    return if (isNegative) result else -result
}
