package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a square QR code bitmap with ZXing, in the given colours. The type names the
 * content kind; "TEXT_TYPE" encodes the text as it is, and no extra bundle data is needed for it.
 * A size smaller than the code itself (0, for a view not laid out yet) draws it at its own size.
 */
public class QrCodeGenerator {

    private final String data;
    private final int size;
    private int foregroundColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;

    public QrCodeGenerator(String data, Bundle bundle, String type, int size) {
        this.data = data;
        this.size = size;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Returns null when the text can't be encoded.
     */
    public Bitmap encodeAsBitmap() {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
