/*
 * Persists a FileBasedConfiguration as JSON with Gson, either under one key of a private
 * shared-preferences file or in a private app file. Writers serialize the whole object to a
 * string. Readers deserialize it back and return null when nothing was stored or reading failed.
 * The preferences and the file are separate stores, so data written through one pair of methods is
 * not visible through the other.
 */
package com.prinolin.scrypto.configuration.gson;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.camera2.PreferenceHelper;
import com.google.gson.Gson;

import com.prinolin.scrypto.configuration.FileBasedConfiguration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GsonFileBased {
	public final static String TAG = "GsonFileBased";
	public static final String GSON_PREF_FILENAME = "gson_prefs";
	public static final String GSON_PREF_KEY = "Gson_prefs";

	/**
	 * A null context is ignored instead of raising an error.
	 */
	public static void clearSharedPrefs(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					GSON_PREF_FILENAME, Context.MODE_PRIVATE);
			PreferenceHelper.clear(prefs);
		}
	}

	public static FileBasedConfiguration getFromSharedPrefs(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(GSON_PREF_FILENAME,
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// A missing key yields the empty-string default, which is treated like null: no parsing
		// happens and the method returns null.
		String gsonString = prefs.getString(GSON_PREF_KEY, "");
		FileBasedConfiguration fileBasedConfiguration = null;
		if (gsonString != null && !gsonString.isEmpty()) {
			fileBasedConfiguration = gson.fromJson(gsonString,
					FileBasedConfiguration.class);
		}
		return fileBasedConfiguration;
	}

	public static FileBasedConfiguration readFromFile(String fileName,
			Context context) {
		Gson gson = new Gson();
		FileBasedConfiguration fileBasedConfiguration = null;
		try {
			// A missing file, or any other I/O error, is logged and leaves the result null.
			FileInputStream fis = context.openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fis);
			FileBasedConfiguration loaded = gson.fromJson(isr,
					FileBasedConfiguration.class);
			fis.close();
			fileBasedConfiguration = loaded;

		} catch (FileNotFoundException e) {
			Log.e(TAG, "File not found :" + fileName + " ", e);
		} catch (IOException e) {
			Log.e(TAG, "IOException :" + fileName + " ", e);
		}
		return fileBasedConfiguration;
	}

	public static void setToSharedPrefs(FileBasedConfiguration gFc, Context c) {
		Gson gson = new Gson();

		// Java object to JSON string
		String gsonString = gson.toJson(gFc);
		SharedPreferences prefs = c.getSharedPreferences(GSON_PREF_FILENAME,
				Context.MODE_PRIVATE);
		PreferenceHelper.putString(prefs, GSON_PREF_KEY, gsonString);
	}

	public static void writeToFile(String fileName,
			FileBasedConfiguration fileBasedConfiguration, Context context) {

		Gson gson = new Gson();

		// Gson turns a null configuration into the JSON literal null.
		String gsonStringToSave = gson.toJson(fileBasedConfiguration);
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of this name rather than appending to it.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// The bytes use the platform default charset, which is the same one the
			// InputStreamReader in readFromFile decodes with.
			fos.write(gsonStringToSave.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
