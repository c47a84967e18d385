/*
 * Checks that Pdf417Writer produces the same matrix as ZXing's PDF417Writer for the same input and
 * hints. It lays the symbol along the longer requested side, keeps the MARGIN hint's border blank
 * and rejects formats other than PDF_417.
 */
package app.pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

public class Pdf417WriterTest {

    @Test
    public void rendersTheSymbolScaledRotatedAndWithinItsMargin() throws Exception {
        // The margin is passed as the string "5"; the test expects cell (4,4) blank and column 5
        // inked at mid height.
        Map<EncodeHintType, ?> hints = Collections.singletonMap(EncodeHintType.MARGIN, "5");
        BitMatrix wide = new Pdf417Writer().encode("4000 1234 5678 9012", BarcodeFormat.PDF_417, 600, 200, hints);
        BitMatrix tall = new Pdf417Writer().encode("4000 1234 5678 9012", BarcodeFormat.PDF_417, 200, 600, hints);

        assertEquals(new PDF417Writer().encode("4000 1234 5678 9012", BarcodeFormat.PDF_417, 600, 200, hints), wide);
        // A 600×200 request gives a wider-than-tall matrix and 200×600 a taller-than-wide one.
        assertTrue(wide.getWidth() > wide.getHeight());
        assertTrue(tall.getHeight() > tall.getWidth());
        assertFalse(wide.get(4, 4));
        assertTrue(wide.get(5, wide.getHeight() / 2));
        // The overload without hints is used here, and asking it for QR_CODE must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new Pdf417Writer().encode("x", BarcodeFormat.QR_CODE, 100, 100));
    }
}
