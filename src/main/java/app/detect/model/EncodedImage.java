/*
 * Holds encoded image bytes; the constructor stores only the array.
 */
package app.detect.model;

public class EncodedImage {
    public byte[] data;

    public EncodedImage(byte[] bytes, int width, int height, Float angle, boolean flag) {
        this.data = bytes;
    }
}
