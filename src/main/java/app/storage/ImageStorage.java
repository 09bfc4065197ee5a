/*
 * Maps a result identifier to a file in the private IMG_RESULT directory, creating that directory
 * when absent.
 */
package app.storage;

import android.content.Context;

import java.io.File;

public class ImageStorage {
	public static File getResultFile(Context context, String codeId) {
		File dir = context.getDir("IMG_RESULT", Context.MODE_PRIVATE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, codeId);
		return file;
	}

}
