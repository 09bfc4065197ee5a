/*
 * Decodes the barcode in one zone with ZXing and writes the outcome into that zone's definition.
 * The first constructor chooses a reader from the zone type string. process binarizes the
 * luminance source with a HybridBinarizer and decodes with the TRY_HARDER hint. It keeps the first
 * two result points as coordinates, then writes either "-1" strings or, through setResult, the
 * decoded text. Each path of process ends with sendResult. A zone already marked valid is sent on
 * without decoding.
 */
package app.detect.task;

import android.os.Handler;
import android.util.Log;

import app.scan.decode.ResultTask;
import app.model.ZoneDefinition2;
import app.model.ZoneResult;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code93Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

/**
 * Barcode decoder.
 * Uses the ZXing library, the reader is chosen from the zone type.
 */
public class BarcodeDecoderTask extends ResultTask {

    //const
    public static final String TAG = BarcodeDecoderTask.class.getSimpleName();
    //
    public LuminanceSource source;
    /**
     * Holds the last decoded text, or null when the last decode found nothing.
     */
    public String decodedText;
    public int width;
    public int height;

    /**
     * Only the first constructor sets the reader; the one-argument constructor leaves it null.
     */
    public Reader reader;

    // the results
    public int x1;
    public int y1;
    public int x2;
    public int y2;


    /**
     * The width and height are stored but not used when decoding; the source carries its own size.
     */
    public BarcodeDecoderTask(LuminanceSource source, int width, int height, ZoneDefinition2 result, Handler handler) {
        super(result, null, handler);


        this.width = width;
        this.height = height;
        this.source = source;

        // The switch compares result.type as a string, so a null type makes it throw
        // NullPointerException.
        switch (result.type) {
            case "AZTEC": {
                reader = new AztecReader();
                break;
            }
            case "CODABAR": {
                reader = new CodaBarReader();
                break;
            }
            case "CODE_39": {
                // The false argument makes ZXing's Code 39 reader skip check-digit verification.
                reader = new Code39Reader(false);
                break;
            }
            case "CODE_93": {
                reader = new Code93Reader();
                break;
            }
            case "CODE_128": {
                reader = new Code128Reader();
                break;
            }

            case "DATA_MATRIX": {
                reader = new DataMatrixReader();
                break;
            }
            case "EAN_8": {
                reader = new EAN8Reader();
                break;
            }
            case "EAN_13": {
                reader = new EAN13Reader();
                break;
            }

            case "ITF": {
                reader = new ITFReader();
                break;
            }
            case "MAXICODE": {
                reader = new MaxiCodeReader();
                break;
            }
            case "PDF417Reader": {
                reader = new PDF417Reader();
                break;
            }
            case "QR_CODE": {
                reader = new QRCodeReader();
                break;
            }
            case "UPC_A": {
                reader = new UPCAReader();
                break;
            }
            // Any type string not matched above gets MultiFormatReader, which tries several
            // formats.
            default: {
                reader = new MultiFormatReader();
                break;

            }
        }
    }

    /**
     * This constructor leaves the source and reader null. For a zone that is not yet valid,
     * process then falls into the unsupported-source branch, so the zone is sent unchanged and no
     * reader is used.
     */
    public BarcodeDecoderTask(ZoneDefinition2 result) {
        super(result, null, null);
    }


    @Override
    public void process() {
        String bookmark = null;
        ZoneResult zoneResult = result.zoneResult;

        // A zone already valid skips decoding entirely and only reaches the final sendResult.
        if (!zoneResult.valid) {
            // The RGB and planar YUV branches run the same decode steps. Only the type test
            // differs.
            if (source instanceof RGBLuminanceSource) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {

                    Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
                    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

                    // A failed decode throws one of the three caught exceptions and leaves
                    // bookmark null.
                    Result tmpResult = reader.decode(bitmap, hints);
                    // With fewer than two points, x1, y1, x2 and y2 keep their previous values,
                    // which start at 0 and persist across calls on the same task.
                    if (tmpResult.getResultPoints() != null && tmpResult.getResultPoints().length >= 2) {
                        x1 = (int) tmpResult.getResultPoints()[0].getX();
                        y1 = (int) tmpResult.getResultPoints()[0].getY();
                        x2 = (int) tmpResult.getResultPoints()[1].getX();
                        y2 = (int) tmpResult.getResultPoints()[1].getY();
                    }
                    bookmark = tmpResult.getText();
                } catch (NotFoundException nfe) {
                    Log.w(TAG, "Reader not found exception", nfe);
                } catch (ChecksumException nfe) {
                    Log.w(TAG, "Reader checksum exception", nfe);
                } catch (FormatException nfe) {
                    Log.w(TAG, "Reader format exception", nfe);
                }
                // reset runs after both success and a caught exception, so the reader can be
                // reused for the next decode.
                reader.reset();

            }
            else if (source instanceof PlanarYUVLuminanceSource) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {

                    Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
                    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                    Result tmpResult = reader.decode(bitmap, hints);
                    if (tmpResult.getResultPoints() != null && tmpResult.getResultPoints().length >= 2) {
                        x1 = (int) tmpResult.getResultPoints()[0].getX();
                        y1 = (int) tmpResult.getResultPoints()[0].getY();
                        x2 = (int) tmpResult.getResultPoints()[1].getX();
                        y2 = (int) tmpResult.getResultPoints()[1].getY();
                    }
                    bookmark = tmpResult.getText();
                } catch (NotFoundException nfe) {
                    Log.w(TAG, "Reader not found exception", nfe);
                } catch (ChecksumException nfe) {
                    Log.w(TAG, "Reader checksum exception", nfe);
                } catch (FormatException nfe) {
                    Log.w(TAG, "Reader format exception", nfe);
                }
                reader.reset();
            }
            else {
                // unsupported source: send the result unchanged
                this.sendResult();
                // The early return prevents the final sendResult from sending a second time.
                return;
            }
            decodedText = bookmark;


            // When nothing was decoded, "-1" is written in both layouts. For zone id 2 and type
            // "EAN_13" they are "Zone 2\n-1\nEAN_13" and "Zone=2;-1;EAN_13". The zone stays
            // invalid, so a later call tries decoding again.
            if (decodedText == null && zoneResult.valid == false) {
                String result = "-1";
                zoneResult.zoneName = new StringBuilder().append("Zone ")
                        .append(this.result.id)
                        .append("\n")
                        .append(result)
                        .append("\n")
                        .append(this.result.type)
                        .toString();
                zoneResult.description = new StringBuilder().append("Zone=")
                        .append(this.result.id)
                        .append(";")
                        .append(result)
                        .append(";")
                        .append(this.result.type)
                        .toString();
                this.result.textResult = result;
                zoneResult.valid = false;
            } else if (decodedText != null) {
                // A decoded text is written by setResult, which also marks the zone valid.
                this.setResult(decodedText);
            }
        }

        this.sendResult();
    }


    /**
     * setResult is public and can be called directly. With a null result it only clears
     * decodedText and leaves the zone untouched.
     */
    public void setResult(String result) {
        this.decodedText = result;

        if (result != null) {
            String shortText = result;
            // Only the display layout is cut to 15 characters; the description keeps the full
            // text. For example, "ABCDEFGHIJKLMNOPQRST" is shown as "ABCDEFGHIJKLMNO".
            if (decodedText.length() > 15) shortText = decodedText.substring(0, 15);
            String[] results = new String[2];
            // For zone 7, text "12345", type "EAN_13" and points (10,20) and (30,40), the display
            // layout is "Zone 7;\n12345;\nEAN_13;\n10, 20;\n30, 40;\n".
            results[0] = new StringBuilder().append("Zone ")
                    .append(this.result.id)
                    .append(";\n")
                    .append(shortText)
                    .append(";\n")
                    .append(this.result.type)
                    .append(";\n")
                    .append(x1)
                    .append(", ")
                    .append(y1)
                    .append(";\n")
                    .append(x2)
                    .append(", ")
                    .append(y2)
                    .append(";\n")
                    .toString();
            // The semicolon layout gives "Zone=7;12345;EAN_13;10,20;30,40" for the same values,
            // with no trailing semicolon.
            results[1] = new StringBuilder().append("Zone=")
                    .append(this.result.id)
                    .append(";")
                    .append(this.decodedText)
                    .append(";")
                    .append(this.result.type)
                    .append(";")
                    .append(x1)
                    .append(",")
                    .append(y1)
                    .append(";")
                    .append(x2)
                    .append(",")
                    .append(y2)
                    .toString();

            ZoneResult zoneResult = this.result.zoneResult;
            zoneResult.zoneName = results[0];
            zoneResult.description = results[1];
            this.result.textResult = result;
            zoneResult.name = result;
            // Marking the zone valid makes later process calls on this zone skip decoding.
            zoneResult.valid = true;
        }
    }
}
