/*
 * Fetches images from URLs and keeps each download in the app's cache directory, named by the
 * URL's hash code. Each decoded bitmap also goes into an in-memory map. Callers push requests onto
 * a shared stack. The worker thread waits on that stack, pops the newest request, loads it through
 * loadImage, and checks that the target view's tag still equals the request URL. If it does, the
 * worker posts an ImageSetter to the view's activity so the view is changed on the UI thread.
 * decodeFile downsamples each image so its sides stay near 128 pixels.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.proveck.belkin.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Stack;

public class ImageLoader {

  public File cacheDir;
  /**
   * Written by the worker thread, keyed by request URL; a value is null when loading that URL
   * failed.
   */
  public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
  public LoaderThread loaderThread;

  public ImageLoader(Context ctx) {
    loaderThread = new LoaderThread();
    // One step below normal priority, so loading yields to the UI thread.
    loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
    cacheDir = ctx.getCacheDir();
    if(!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
  }

  public class ImageSetter implements Runnable {

    public Bitmap bitmap;
    public ImageView imageView;

    public ImageSetter(Bitmap bitmap, ImageView imageView) {
      super();
      this.bitmap = bitmap;
      this.imageView = imageView;
    }

    @Override
    public void run() {
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);
      }else {
        // A null bitmap means the load failed, so the app icon is shown instead.
        imageView.setImageResource(R.drawable.icon);
      }
    }
  }

  public class RequestQueue {
    /**
     * A stack, so the most recent request is served first and views shown most recently load
     * before older ones.
     */
    public Stack<ImageRequest> requests = new Stack<ImageRequest>();
  }

  public class LoaderThread extends Thread {
    public void run() {
      try {
        while (true) {

          if (requestQueue.requests.size() == 0) {
            synchronized (requestQueue.requests) {
              requestQueue.requests.wait();
            }
          }

          // Checked again after waiting, because returning from wait does not by itself mean a
          // request is present.
          if (requestQueue.requests.size() != 0) {
            ImageRequest imageToLoad = null;

            synchronized (requestQueue.requests) {
              imageToLoad = requestQueue.requests.pop();
            }

            Bitmap bmp = loadImage(ImageLoader.this,imageToLoad.url);
            bitmapCache.put(imageToLoad.url, bmp);

            // Check to make sure the tag is still the same
            if (((String) imageToLoad.view.getTag()).equals(imageToLoad.url)) {
              ImageSetter bmpDisplayer = new ImageSetter(bmp, imageToLoad.view);

              // The view's context must be an Activity, since only the UI thread may change the
              // view.
              Activity activity = (Activity) imageToLoad.view.getContext();
              activity.runOnUiThread(bmpDisplayer);
            }
          }

          // Interrupting the thread ends the loop here between requests, or through
          // InterruptedException while it waits.
          if (Thread.interrupted()) {
            break;
          }
        }
      }catch (InterruptedException e) {
      }
    }
  }

  public static Bitmap loadImage(ImageLoader imageLoader,String url){

    Bitmap b = null;
    // The file name is the URL's hash code in decimal, so two URLs with equal hash codes share one
    // cache file.
    String filename = String.valueOf(url.hashCode());
    File f = new File(imageLoader.cacheDir, filename);

    // Is the bitmap in our cache?
    b = imageLoader.decodeFile(f);

    // decodeFile returns null for a missing file, which sends control on to the download.
    if (b != null) { return b; }

    // Nope, have to download it
    InputStream is = null;
    OutputStream os = null;
    try {
      // open a stream to download image
      is = new URL(url).openStream();
      // open output stream to cache file
      os = new FileOutputStream(f);
      final byte[] buf = new byte[1024];
      int n;
      while ((n = is.read(buf, 0, buf.length)) != -1)
        os.write(buf, 0, n);

      // Closed before decoding so every byte is in the file; the later close in finally then has
      // nothing left to do.
      os.close();

      return imageLoader.decodeFile(f);
    }catch (Exception ex) {
      ex.printStackTrace();
      // Any failure, from the network or the file, returns null, which ImageSetter shows as the
      // app icon.
      return null;
    }finally {
      closeQuietly(is);
      closeQuietly(os);
    }

  }

  // Task for the queue
  public class ImageRequest {
    public String url;
    public ImageView view;
  }

  public RequestQueue requestQueue = new RequestQueue();

  // Decodes image and scales it to reduce memory consumption
  public final Bitmap decodeFile(File f) {
    FileInputStream in = null;
    try {
      // decode image size
      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inJustDecodeBounds = true;
      in = new FileInputStream(f);
      BitmapFactory.decodeStream(in, null, o);
      closeQuietly(in);

      // Find the scale value, doubling it for each halving of the size.
      final int REQUIRED_SIZE = 128;
      int width_tmp = o.outWidth, height_tmp = o.outHeight;
      int scale = 1;
      // Halves while both halved sides stay at least 128. For example, 1000x600 becomes 500x300
      // and then 250x150, giving scale 4.
      while (true) {
        if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) { break; }
        width_tmp /= 2;
        height_tmp /= 2;
        scale *= 2;
      }

      // decode with inSampleSize
      BitmapFactory.Options o2 = new BitmapFactory.Options();
      o2.inSampleSize = scale;
      // RGB_565 stores two bytes per pixel instead of four, and it drops transparency.
      o2.inPreferredConfig = Bitmap.Config.RGB_565;
      in = new FileInputStream(f);
      return BitmapFactory.decodeStream(in, null, o2);
    }catch (FileNotFoundException e) {
    }finally {
      closeQuietly(in);
    }
    // Reached when the file does not exist, which loadImage treats as a cache miss.
    return null;

  }

  /**
   * Swallows close errors so cleanup in a finally block cannot replace the method's result.
   */
  private static void closeQuietly(Closeable c) {
    if (c == null) { return; }
    try {
      c.close();
    }catch (IOException e) {}
  }

}
