/*
 * Runs the native copy-detection processor over the task's bitmap and reports its score as a whole
 * percentage. process decodes the zone's descriptor bytes as UTF-8 and takes the key from the
 * device configuration. It initialises the processor with both and, when detection succeeds,
 * rounds the score times 100. It writes the score into the zone with the processor's debug info
 * appended. It then destroys the native handle and sends the result.
 */
package app.detect.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import app.scan.decode.ResultTask;
import app.model.ZoneDefinition2;
import app.model.ZoneResult;
import app.nativeloader.CopyDetectionProcessor;
import app.nativeloader.ManagerException;

import com.abtollc.copydetectionlib.SingleProcessor;

import java.io.UnsupportedEncodingException;

/**
 * Copy Detection task.
 */
public class CopyDetectionTask extends ResultTask {

    public static final String TAG = CopyDetectionTask.class.getSimpleName();
    /**
     * The score stays -1 whenever detection cannot run or fails.
     */
    public int score= -1;


    public CopyDetectionTask(ZoneDefinition2 result, Bitmap bitmap, Handler handler) {

        super(result, bitmap, handler);

    }

    @Override
    public  void process(){
        CopyDetectionProcessor processor = new CopyDetectionProcessor();


        //-1 is the "not detected" score

        ZoneResult zoneResult=null;
        // The score is reset on each call, so a task reused after an earlier success cannot report
        // a stale score.
        this.score = -1;
        String result = "-1";


        // Without descriptor bytes nothing is initialised and the score stays -1.
        if (this.result.dataBytes != null) {


            try {
                String descriptor = new String(this.result.dataBytes, "UTF-8");

                // A missing device configuration is treated like a missing key, which skips
                // detection.
                String key = this.result.deviceConfiguration != null ? this.result.deviceConfiguration.mapDeviceJson : null;


                if (key != null) {

                    processor.init(key, descriptor);

                    if (bitmap != null) {
                        if (processor.detect(bitmap)) {
                            // For example, a processor score of 0.873 becomes 87.
                            score = (int) Math.round(processor.getScore() * 100);
                        }
                    }
                }
            } catch (ManagerException ex) {
                // Both exceptions leave the score at -1, and the result is still written and sent
                // below.
                Log.e(TAG, "Unsupported exception :" , ex);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG,  "Unsupported Encoding exception :" , e);
            }

        }
        else {
            Log.w(TAG, "No descriptor found for this CD zone");
        }

        String[] results = new String[2];

        // The zone type written here comes from zoneType, not from type.
        results[0] = "Zone " + this.result.id + ";\n" + score + ";\n" + this.result.zoneType + ";\n";
        results[1] = new StringBuilder().append("Zone=").append(this.result.id).append(";").append(score).append(";").append(this.result.zoneType).append(";").toString();

        zoneResult= this.result.zoneResult;
        result = new StringBuilder().append("").append(score).toString();
        this.result.textResult=result;
        // the native processor must not have been released yet
        if (processor.handle == 0L) {
            throw new IllegalStateException("Cannot call this method after cleanUp() has been called");
        }
        // The same debug text is appended to both the display layout and the semicolon layout.
        String debInfo = SingleProcessor.getDebugInfo(processor.handle);

        String p1=results[0] + debInfo;
        String p2=results[1] + debInfo;

        zoneResult.zoneName=p1;
        zoneResult.description=p2;

        // release the native processor
        if (processor.handle != 0L) {
            SingleProcessor.destroy(processor.handle);
        }
        // The handle is zeroed after release, so the check above throws if this processor were
        // used again.
        processor.handle = 0L;

        this.sendResult();
    }
}
