package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The GIF library's native decoder under Robolectric (pl.droidsonroids.gif instrumented, so its
 * native library is not loaded): like the decoder, it refuses data without a GIF signature; a GIF
 * is decoded by the JDK's GIF reader (ImageIO), its first frame kept under the handle it is given,
 * for the natives GifDrawable calls to size and draw it. Other natives keep Robolectric's default.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    static final Map<Long, BufferedImage> frames = new ConcurrentHashMap<>();

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        if (bytes.length < 6 || !new String(bytes, 0, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("GIF8")) {
            throw new GifIOException(GifError.NOT_GIF_FILE.errorCode, null);
        }
        BufferedImage frame;
        try {
            frame = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            frame = null;
        }
        if (frame == null) {
            throw new GifIOException(GifError.READ_FAILED.errorCode, null);
        }
        long handle = frames.size() + 1;
        frames.put(handle, frame);
        return handle;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return frames.get(handle).getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        return frames.get(handle).getHeight();
    }

    /** Draws the frame into the drawable's buffer; -1: no next frame to schedule. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap buffer) {
        BufferedImage frame = frames.get(handle);
        int width = frame.getWidth();
        int height = frame.getHeight();
        buffer.setPixels(frame.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        return -1;
    }
}
