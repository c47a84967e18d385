/*
 * Checks two Java-callable helpers: toIntOrNull's bounds, explicit signs, radix and rejected
 * inputs, and how appendElement chooses between a transform and the element itself.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StringNumbersTest {

    @Test
    public void parsesTheIntRangeAndRejectsSignsAloneOverflowAndForeignDigits() {
        assertEquals(Integer.valueOf(Integer.MAX_VALUE), StringNumbersKtKt.toIntOrNull("2147483647"));
        assertEquals(Integer.valueOf(Integer.MIN_VALUE), StringNumbersKtKt.toIntOrNull("-2147483648"));
        assertEquals(Integer.valueOf(42), StringNumbersKtKt.toIntOrNull("+42"));
        assertEquals(Integer.valueOf(255), StringNumbersKtKt.toIntOrNull("ff", 16));
        // One past Integer.MAX_VALUE overflows and gives null, not a wrapped negative value.
        assertNull(StringNumbersKtKt.toIntOrNull("2147483648"));
        assertNull(StringNumbersKtKt.toIntOrNull("-"));
        // A lone sign, a leading character that is no sign, or a trailing non-digit gives null,
        // while radix 37 throws IllegalArgumentException instead.
        assertNull(StringNumbersKtKt.toIntOrNull("*1"));
        assertNull(StringNumbersKtKt.toIntOrNull("12a"));
        assertThrows(IllegalArgumentException.class, () -> StringNumbersKtKt.toIntOrNull("1", 37));
    }

    @Test
    public void appendElementPrefersTheTransform() {
        StringBuilder out = new StringBuilder();
        // A non-null transform supplies the text; with null, the char c and the double 1.5 are
        // appended as they are, giving #7c1.5.
        AppendableKtKt.appendElement(out, 7, n -> "#" + n);
        AppendableKtKt.appendElement(out, 'c', null);
        AppendableKtKt.appendElement(out, 1.5, null);
        assertEquals("#7c1.5", out.toString());
    }
}
