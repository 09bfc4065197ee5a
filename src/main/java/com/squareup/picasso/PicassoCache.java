package com.squareup.picasso;

import android.content.Context;

/**
 * Empties the memory cache of the shared Picasso instance (the slider's image loader), which
 * Picasso keeps package-private.
 */
public class PicassoCache {

	public static void clear(Context context) {
		Picasso.with(context).cache.clear();
	}
}
