/*
 * Immutable width and height pair; scale and divide return new instances rather than changing this
 * one.
 */
package app.image.loader;

public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Swaps the dimensions when the rotation is not a multiple of 180 degrees
    public ImageSize(int width, int height, int rotation) {
        // For example, 100x50 with a rotation of 90 or 270 is stored as 50x100.
        if (rotation % 180 == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Truncates toward zero, so 101x50 scaled by 0.5 gives 50x25.
     */
    public ImageSize scale(float scale) {
        return new ImageSize((int) (width * scale), (int) (height * scale));
    }

    /**
     * Integer division truncates, so 101x50 divided by 2 gives 50x25; a scale of 0 throws
     * ArithmeticException.
     */
    public ImageSize divide(int scale) {
        return new ImageSize(width / scale, height / scale);
    }

   @Override
    public String toString() {
        return new StringBuilder(9).append(width).append("x").append(height).toString();
    }
}
