/*
 * Renders text as a PDF417 symbol in a ZXing BitMatrix. encode applies optional hints to a new
 * PDF417 encoder and also reads a margin (default 30) and an error correction level (default 2),
 * then passes everything to encodeMatrix. That method runs the encoder, turns the symbol to match
 * the shape of the requested box, and picks a whole-number scale that fits. buildBarcodeMatrix
 * then copies the grid inside a white border. Each encode call builds its own encoder, so calls
 * share no state.
 */
package app.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */

public final class Pdf417Writer implements Writer {

    /**
     * Copies the barcode into a matrix surrounded by white margins.
     */
    private static BitMatrix buildBarcodeMatrix(byte[][] barcodeMatrix, int margin) {

        // The margin is added on both sides, so a 100-column grid with margin 30 is 160 wide.
        int matrixWidth = barcodeMatrix[0].length + margin * 2;
        int matrixHeight = barcodeMatrix.length + margin * 2;

        BitMatrix matrix = new BitMatrix(matrixWidth, matrixHeight);

        // Every cell starts white, so the loop only has to set the 1-cells, and the border needs
        // no extra work.
        matrix.clear();
        // Rows fill from the bottom up. With 10 grid rows and margin 2 the height is 14, so the
        // first grid row lands on row 11 and the last on row 2, leaving rows 0, 1, 12 and 13 as
        // border.
        int startY = matrix.getHeight() - margin - 1; // flip vertical
        for (int y = 0; y < barcodeMatrix.length; y++, startY--) {
            byte[] source_line = barcodeMatrix[y];

            for(int x = 0; x < barcodeMatrix[0].length; x++) {
                if (source_line[x] == 1)
                    matrix.set(x + margin, startY);
            }
        }

        return matrix;
    }

    private static BitMatrix encodeMatrix(PDF417 encoder, String message, int errorCorrection, int width, int height, int margin) throws WriterException {
        encoder.generateBarcodeLogic(message, errorCorrection);

        // The base grid keeps a module width of 1 and repeats each row 4 times; it is used to
        // choose orientation and scale.
        byte[][] barcodeMatrix = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // The grid is turned when it and the requested box disagree on whether height exceeds
        // width. A 300 by 100 request with a taller-than-wide grid is turned, and equal sides
        // count as not taller.
        if (height > width != barcodeMatrix[0].length < barcodeMatrix.length) {
            barcodeMatrix = rotate90(barcodeMatrix);
            rotated = true;
        }

        // The scale is the largest whole factor that fits both sides: 400 over 100 columns gives 4
        // and 300 over 60 rows gives 5, so 4 is used. The factor is 0 when the grid is larger than
        // the request.
        int multiplicity = Math.min((int) width / barcodeMatrix[0].length, (int) height / barcodeMatrix.length);

        /* Prevent too small pixels */
        if (multiplicity > 1) {
            // The grid is regenerated at the chosen factor, keeping the 1 to 4 module ratio, and
            // is turned again whenever the base grid was, so both grids share an orientation.
            byte[][] scaledBarcodeMatrix = encoder.getBarcodeMatrix().getScaledMatrix(multiplicity, multiplicity << 2);
            if (rotated)
                scaledBarcodeMatrix = rotate90(scaledBarcodeMatrix);
            return buildBarcodeMatrix(scaledBarcodeMatrix, margin);
        } else {

            // With a factor of 0 or 1 the base grid is used as is, so the output can be larger
            // than the requested size.
            return buildBarcodeMatrix(barcodeMatrix, margin);
        }
    }

    /**
     * Rotates the barcode by 90 degrees.
     */
    private static byte[][] rotate90(byte[][] barcodeMatrix) {
        int matrixWidth = barcodeMatrix[0].length;
        int matrixHeight = barcodeMatrix.length;
        byte[][] barcodeMatrixR = new byte[matrixWidth][matrixHeight];
        for (int y = 0; y < barcodeMatrix.length; y++) {
            // Source row y becomes column length minus 1 minus y, and its cell x moves to row x. A
            // 2 by 3 grid therefore becomes 3 by 2, with the first row as the last column, which
            // is a clockwise turn.
            int newY = barcodeMatrix.length - y - 1;
            for(int x = 0; x < barcodeMatrix[0].length; x++) {
                barcodeMatrixR[x][newY] = barcodeMatrix[y][x];
            }
        }
        return barcodeMatrixR;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // Any other format is rejected before any encoding work is done.
        if (format != BarcodeFormat.PDF_417)
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);

        PDF417 encoder = new PDF417();
        int margin = 30;
        int errorCorrection = 2;

        // Hint values are read through toString, so typed values and their text forms both work.
        // Margin and error correction go through Integer.parseInt, which throws on non-numeric
        // text, and compaction must name a Compaction constant or valueOf throws.
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(Boolean.parseBoolean(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must be an actual Dimensions object, because it is cast rather than
                // parsed.
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrection = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }


        }

        return encodeMatrix(encoder, contents, errorCorrection, width, height, margin);
    }

}
