package app.scan.decode;

import android.graphics.Bitmap;
import android.os.Handler;

import app.model.ZoneResult;
import app.scan.TraceZoneDefinition;

import java.util.Vector;

/**
 * Analysis of several descriptor zones on one bitmap. Each zone gets the texts formatResults gives
 * and "-1" as result, then reports its id to the handler, since the scan task waits for every one.
 */
public abstract class DecodeTask implements Runnable {

    public Bitmap bitmap;
    public Handler handler;
    public Vector<TraceZoneDefinition> requests;

    public DecodeTask(Bitmap bitmap, Handler handler, Vector<TraceZoneDefinition> requests) {
        this.bitmap = bitmap;
        this.handler = handler;
        this.requests = requests;
    }

    public abstract String[] formatResults(TraceZoneDefinition request);

    @Override
    public void run() {
        for (TraceZoneDefinition request : requests) {
            String[] results = formatResults(request);
            ZoneResult zoneResult = request.zone.zoneResult;
            zoneResult.zoneName = results[0];
            zoneResult.description = results[1];
            zoneResult.name = "-1";
            request.zone.textResult = "-1";
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(request.zone.id));
            }
        }
    }
}
