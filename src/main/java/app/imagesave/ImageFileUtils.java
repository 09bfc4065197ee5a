package app.imagesave;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import app.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

public class ImageFileUtils {
    /**
     * Returns the next numbered PNG path in the "stcode" folder on external storage, or null once
     * 999 are taken. Example: if the highest name is image041.png, the result ends in
     * /image042.png.
     */
    public static String nextImagePath(){
        final int maxImagesSaved = 999;
        final int nameLength = 7; /* The three digits followed by the suffix. */
        final int suffixLength = 4; /* The suffix is ".png" in this implementation. */

        File outputDirectory =
                new File(StringUtils.appendPair(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()), File.separator, "stcode"));
        if(!outputDirectory.exists())
            outputDirectory.mkdir();

        String[] images = outputDirectory.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".png") && name.startsWith("image");
            }
        });

        int imagesSavedCounter = 0;
        if(images != null && images.length != 0){
            // Numbers are zero-padded to three digits, so a lexical sort puts the highest last.
            Arrays.sort(images);
            String lastName = images[images.length - 1];
            // Takes the three characters before ".png": "image041.png" has length 12, so
            // substring(5, 8) gives "041".
            String tail = lastName.substring(lastName.length() - nameLength, lastName.length() - suffixLength);
            imagesSavedCounter = Integer.parseInt(tail);
        }

        imagesSavedCounter += 1;

        // With image999 taken the counter reaches 1000; null is returned rather than a four-digit
        // name.
        if(imagesSavedCounter == maxImagesSaved + 1)
            return null;

        return outputDirectory.toString() + "/image" + String.format("%03d",imagesSavedCounter) + ".png";
    }

        /**
         * True only when compress reports success; a file that cannot be opened, or an
         * IllegalStateException, gives false. The stream is closed in every case.
         */
        public static boolean saveImage(ImageFileItem item){
        FileOutputStream fos = null;
        boolean result = false;
        File file = item.file;
        Bitmap bitmap = item.bitmap;
        Bitmap.CompressFormat format = item.format;
        int quality = item.quality;
            try {
                fos = new FileOutputStream(file);
                result = bitmap.compress(format, quality, fos);
            } catch (FileNotFoundException e) {
                e.getMessage();
                e.printStackTrace();
            } catch (IllegalStateException e){
                e.getMessage();
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                        file.getAbsolutePath();
                    } catch (IOException e) {
                        e.getMessage();
                        e.printStackTrace();
                    }
                }
            }
        return result;
    }

    /**
     * Builds <app Pictures dir>/<folderName>/<fileName>_<uid>_<suffix>.<extension>, e.g.
     * scan_42_a.jpg. Null if either directory cannot be created; the file itself is not created.
     */
    public static File createOutputFile(Context context, String folderName, String fileName, String uid, String suffix, String extension) throws IOException {
        File sharedDir = null;
        File privateDir = null;
        File prevFile = null;

        sharedDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if(!sharedDir.exists() && !sharedDir.mkdirs()) {
            Log.e("b", "getOutputMediaFile: Unable to create directory " + sharedDir);
        } else {
            privateDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
            if (!privateDir.exists() && !privateDir.mkdirs()) {
                Log.e("b", "getOutputMediaFile: Unable to create directory " + privateDir);
            } else {
                prevFile = privateDir;
            }
        }
        if(prevFile == null)
            return null;

        String uri = prevFile.getPath() + File.separator + (fileName + "_" + uid + "_" + suffix + "." + extension );
        return new File(uri);
    }
}
