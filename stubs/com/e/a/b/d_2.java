package com.e.a.b;

import android.widget.ImageView;

import com.e.a.b.a.d;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Stand-in for the obfuscated image loader: Universal Image Loader's, set up on first use. */
public class d_2 {
	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	/** Loads the picture at uri into the view. */
	public void a(String uri, ImageView view, c_2 options, d listener) {
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (this) {
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
			}
		}
		loader.displayImage(uri, view, options.options, listener);
	}
}
