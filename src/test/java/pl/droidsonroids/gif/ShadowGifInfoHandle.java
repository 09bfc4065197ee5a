package pl.droidsonroids.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library's native decoder under Robolectric (pl.droidsonroids.gif instrumented, so its
 * native library is not loaded): like the decoder, it refuses data without a GIF signature.
 * Decoding GIF frames themselves is not stood in: such data is refused as unreadable.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        if (bytes.length < 6 || !new String(bytes, 0, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("GIF8")) {
            throw new GifIOException(GifError.NOT_GIF_FILE.errorCode, null);
        }
        throw new GifIOException(GifError.READ_FAILED.errorCode, null);
    }
}
