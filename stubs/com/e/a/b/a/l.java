package com.e.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Stand-in for the obfuscated image loader's empty loading listener: Universal Image Loader's. */
public class l extends SimpleImageLoadingListener implements d {

	/** Called when a picture has loaded. */
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}
}
