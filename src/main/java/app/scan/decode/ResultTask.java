package app.scan.decode;

import android.graphics.Bitmap;
import android.os.Handler;

import app.model.ZoneDefinition2;

/**
 * One zone's analysis, run on an executor. When done it reports to the handler with the zone id as
 * what (the scan task's ResultHandler contract); live decodes pass no handler and report nothing.
 */
public abstract class ResultTask implements Runnable {

    public ZoneDefinition2 result;
    public Bitmap bitmap;
    public Handler handler;

    public ResultTask(ZoneDefinition2 result, Bitmap bitmap, Handler handler) {
        this.result = result;
        this.bitmap = bitmap;
        this.handler = handler;
    }

    public abstract void process();

    @Override
    public void run() {
        process();
    }

    public void sendResult() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(result.id));
        }
    }
}
