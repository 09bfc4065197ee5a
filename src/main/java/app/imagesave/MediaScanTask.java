package app.imagesave;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Saves each item in turn on the calling thread, asks the media scanner to index each file that
 * saved when scanMedia is set, then posts message 172 once.
 */
public class MediaScanTask implements Runnable{
    public static final String tag = MediaScanTask.class.getSimpleName();

    /**
     * Weak references let the handler, list and context be collected; each step whose referent is
     * gone is skipped.
     */
    public WeakReference<Handler> handlerRef;
    public WeakReference<List<ImageFileItem>> itemsRef;
    public WeakReference<Context> contextRef;
    public boolean scanMedia;

    public MediaScanTask(Context context, Handler resultHandler, List<ImageFileItem> items, boolean scanMedia){
        handlerRef = new WeakReference<Handler>(resultHandler);
        itemsRef = new WeakReference<List<ImageFileItem>>(items);
        contextRef = new WeakReference<Context>(context);
        this.scanMedia = scanMedia;
    }
    @Override
    public void run() {
        // A collected list skips all saving, but the handler below is still notified.
        if(itemsRef.get() != null)
            for (ImageFileItem item : itemsRef.get()){
                boolean result = ImageFileUtils.saveImage(item);
                if(result){
                    if(scanMedia && contextRef.get() != null){
                        Context context = contextRef.get();
                        File file = item.file;
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    }
                    item.file.getAbsolutePath();
                } else {
                    item.file.getAbsolutePath();
                }
            }
        // Sent once after the loop, whether or not each save succeeded; it carries no per-item
        // result.
        if(handlerRef.get() != null){
            Handler handler = handlerRef.get();
            Message message = handler.obtainMessage(172);
            handler.sendMessage(message);
        }
    }
}
