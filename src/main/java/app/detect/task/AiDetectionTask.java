/*
 * Holds the settings for an AI-based detection pass over a bitmap, on top of the base decode task.
 * These are the model, the score threshold, the scale, a mode number, a grayscale converter and
 * the enabled and debug flags. detectionResults maps an integer key to a detection result.
 * formatResults builds the pair of strings reported when nothing was detected.
 */
package app.detect.task;

import android.graphics.Bitmap;
import android.os.Handler;

import app.scan.TraceZoneDefinition;
import app.scan.decode.DecodeTask;

import com.nortavel.AI;
import com.nortavel.GrayScaleConversion;
import com.nortavel.ResultDetection;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AiDetectionTask extends DecodeTask {

  public static final String TAG = AiDetectionTask.class.getSimpleName();

  public AI ai;
  public GrayScaleConversion grayConverter;
  public Boolean enabled;
  public boolean debug;

  public float scale;
  public float threshold;

  public int mode = 0;

  public Map<Integer, ResultDetection> detectionResults = new HashMap<>();

  public AiDetectionTask(Bitmap bitmap, AI ai, float threshold, float scale, int mode, Vector<TraceZoneDefinition> requests, Handler handler, GrayScaleConversion grayConverter, boolean enabled, boolean debug) {
    // The base constructor receives the bitmap, handler and requests. The later assignment of
    // requests stores the same vector again.
    super(bitmap, handler, requests);
    this.ai = ai;
    this.scale = scale;
    this.threshold = threshold;
    this.requests = requests;
    this.mode = mode;
    this.grayConverter = grayConverter;
    this.enabled = enabled;
    this.debug = debug;
  }

  /**
   * Element 0 is the display layout and element 1 the semicolon layout. For zone id 4 they are
   * "Zone 4;\n-1;\n\n\n\n0/0/0;\n" and "Zone=4;Code=-1;NoRL=0;NoVL=0;NoTL=0;".
   */
  public String[] formatResults(TraceZoneDefinition result) {
    // no detection: code -1 and no line counts
    return new String[]{
            new StringBuilder().append("Zone ").append(result.zone.id).append(";\n-1;\n\n\n\n")
                    .append("0/").append(String.valueOf(0)).append("/").append(String.valueOf(0)).append(";\n").toString(),
            new StringBuilder().append("Zone=").append(result.zone.id).append(";").toString()
                    + "Code=-1;NoRL=0;NoVL=0;NoTL=0;"};
  }
}
