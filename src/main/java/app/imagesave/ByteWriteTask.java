package app.imagesave;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Writes the bytes to the file, replacing any old content, and asks the media scanner to index it
 * only after a completed write.
 */
public final class ByteWriteTask implements Runnable {

    public final java.io.File file;
    public final byte[] data;
    /**
     * Raw reference; its referent is cast to Context, so it must hold one.
     */
    public final WeakReference contextRef;
    
    public ByteWriteTask(File file, byte[] data, WeakReference contextRef){
        super();
        this.file = file;
        this.data = data;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        boolean done = false;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(this.file);
            out.write(this.data);
            done = true;
        } catch (FileNotFoundException e) {
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        } finally {

            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Skipped when the write failed or the context was collected.
        if(done && this.contextRef.get() != null) {
            Context mContext = (Context) this.contextRef.get();
            Uri uri = Uri.fromFile(this.file);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(uri);
            mContext.sendBroadcast(intent);
        }

    }

}
