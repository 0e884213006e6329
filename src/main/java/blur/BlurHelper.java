package blur;

import android.graphics.Bitmap;

/**
 * A box blur in plain Java, on a smaller copy of the picture.
 */
public final class BlurHelper {

    private BlurHelper() {
    }

    /**
     * Returns a new bitmap scalePercent per cent the size of source, each pixel the mean of the
     * square of side 2 * radius + 1 around it (edges repeat the border pixels). The source is left
     * as it was.
     */
    public static Bitmap boxBlur(Bitmap source, int scalePercent, int radius) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // Integer scaling means 50% of 101 is 50. Math.max keeps at least one pixel, so 1% of 50
        // gives 1, not 0.
        int width = Math.max(1, sourceWidth * scalePercent / 100);
        int height = Math.max(1, sourceHeight * scalePercent / 100);
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getPixels(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        // Each pixel of the smaller picture takes the source pixel it lands on.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The source row index stays below sourceHeight. For height 50 from 101, row 49 reads
            // source row 49*101/50 = 98.
            int sourceRow = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        blurPass(pixels, width, height, radius);

        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * One box blur of the ARGB pixels in place: every row, then every column. A radius below 1
     * leaves them as they are.
     */
    static void blurPass(int[] pixels, int width, int height, int radius) {
        if (radius < 1) {
            return;
        }
        // One buffer, long enough for a row or a column, is reused for every line.
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, radius, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, radius, line);
        }
    }

    /**
     * Blurs length pixels starting at start, step apart, with a running sum per channel that takes
     * in the pixel entering the window and drops the one leaving it.
     */
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] line) {
        // The line is copied first because pixels are overwritten in place while the window still
        // needs their old values.
        for (int i = 0; i < length; i++) {
            line[i] = pixels[start + i * step];
        }
        int window = 2 * radius + 1;
        int a = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        // The window starts centred on index 0 with the edge repeated. With radius 2 the sum holds
        // line[0] three times plus line[1] and line[2].
        for (int i = -radius; i <= radius; i++) {
            int color = line[clamp(i, length)];
            // The unsigned shift keeps alpha between 0 and 255 even when the int is negative.
            a += color >>> 24;
            r += (color >> 16) & 0xFF;
            g += (color >> 8) & 0xFF;
            b += color & 0xFF;
        }
        for (int i = 0; i < length; i++) {
            // Adding radius before dividing rounds to the nearest value, so flat areas keep theirs.
            pixels[start + i * step] = ((a + radius) / window) << 24 | ((r + radius) / window) << 16
                    | ((g + radius) / window) << 8 | (b + radius) / window;
            // After pixel i is written, the window slides from [i-radius, i+radius] to
            // [i-radius+1, i+radius+1].
            int leaving = line[clamp(i - radius, length)];
            int entering = line[clamp(i + radius + 1, length)];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
            g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
            b += (entering & 0xFF) - (leaving & 0xFF);
        }
    }

    private static int clamp(int index, int length) {
        // Indices past either end map to the nearest end pixel.
        return index < 0 ? 0 : Math.min(index, length - 1);
    }
}
