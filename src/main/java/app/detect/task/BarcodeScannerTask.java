package app.detect.task;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scan detection task.
 * Searches a camera frame for multiple barcodes and sends the results to a handler.
 */
public class BarcodeScannerTask implements Runnable {

    public static final String TAG = BarcodeScannerTask.class.getSimpleName();

    /**
     * The handler used to manage the final Message
     */
    public WeakReference<Handler> handlerRef;

    /**
     * The formats to search for in the zones
     */
    public WeakReference<List<BarcodeFormat>> formatsRef;

    /**
     * use for bench
     */
    public long startTime;

    /**
     * The image source to search.
     */
    public LuminanceSource source;

    /**
     * Initialize Scan Detection Task
     *
     * @param srcData  : The raw byte array of the frame
     * @param srcSize  : the frame size
     * @param phandler : the handler where to send the final message
     * @param orientation : the device screen orientation
     */
    public BarcodeScannerTask(byte[] srcData, Camera.Size srcSize, Handler phandler, int orientation, List<BarcodeFormat> formats, boolean debug) {
        // Weak references, so this task does not keep the handler or the format list alive.
        this.handlerRef = new WeakReference<Handler>(phandler);
        this.formatsRef = new WeakReference<List<BarcodeFormat>>(formats);

        // srcSize is still held by the parameter, so get() cannot return null in this constructor.
        WeakReference<Camera.Size> srcSizeRef = new WeakReference<Camera.Size>(srcSize);

        int height = srcSizeRef.get().height;
        int width = srcSizeRef.get().width;

        if(debug) {
            Crashlytics.log(Log.DEBUG, TAG, new StringBuilder().append("before rotation  | Data length : ").append(srcData.length).append(", width : ").append(width).append(", height : ").append(height).toString());
        }

        //Time management
        startTime = System.currentTimeMillis();

        //Rotate only if it's required
        if (orientation == 90 || orientation == 270) {
            // No rotation for 90 and 270; the frame is used with its own width and height.
            source = new PlanarYUVLuminanceSource(srcData, width, height, 0, 0, width, height, false);
        }
        else {
            byte[] rotatedData = new byte[srcData.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //From srcData to rotatedData
                    try {
                        // Moves pixel (x, y) to row x, column height-1-y, a quarter turn
                        // clockwise. With width 4 and height 3, (0,0) goes to index 2 and (3,2)
                        // goes to 3*3+3-2-1 = 9. Only the first width*height bytes are moved; the
                        // rest of rotatedData stays zero. An index outside either array skips that
                        // pixel.
                        rotatedData[x * height + height - y - 1] = srcData[x + y * width];
                    } catch (Exception ex) {

                        if(debug) {
                            Crashlytics.log("before rotation  | x * height + height -y -1 : " + (x * height + height - y - 1) + ", x + y*width : " + (x + y * width));
                        }
                    }
                }
            }

            // After the turn the image is height pixels wide, so the sizes are swapped before
            // building the source.
            int tmp = width;
            width = height;
            height = tmp;
            source = new PlanarYUVLuminanceSource(rotatedData, width, height, 0, 0, width, height, false);
        }
    }

    @Override
    public void run() {

        //Initialize the table results
        Result[] tabResultTotal = null;
        //Don't enter in the detection if the barcode formats is empty
        if(this.formatsRef.get()==null || this.formatsRef.get().isEmpty()){
            // A format list that is null, collected or empty skips detection and sends only
            // message 112.
            Message msg = handlerRef.get().obtainMessage(112);
            handlerRef.get().sendMessage(msg);
        }
        //Else process the detection
        else{
            //Create Binary Map (the image is binarized using a HybridBinarizer)
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            //The BarcodeReader Strategy
            GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
            //The result table in Result type
            ArrayList<Result> tabResult = new ArrayList<Result>();

            try {
                HashMap<DecodeHintType, Object> mapHints = new HashMap<DecodeHintType, Object>();
                //Hint for what decode
                mapHints.put(DecodeHintType.POSSIBLE_FORMATS, this.formatsRef.get());

                //Processing
                java.util.Collections.addAll(tabResult, reader.decodeMultiple(bitmap, mapHints));

                //If there is no result
                if (tabResult.isEmpty()) {
                    // An empty result list goes through the same catch as a not-found decode.
                    throw NotFoundException.getNotFoundInstance();
                }
                //Else get the table
                else {
                    //Convert the list to an array
                    tabResultTotal = new Result[tabResult.size()];
                    // The array is sized exactly, so toArray fills it in place.
                    tabResultTotal = tabResult.toArray(tabResultTotal);
                }
            } catch (NotFoundException nfe) {
                //Return the message for no barcode
                Message msg = handlerRef.get().obtainMessage(112);
                handlerRef.get().sendMessage(msg);
                return;
            }

            //Send the results
            Message msg = handlerRef.get().obtainMessage(111, tabResultTotal);
            handlerRef.get().sendMessage(msg);
        }
    }
}
