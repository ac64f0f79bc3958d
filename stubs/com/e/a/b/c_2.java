package com.e.a.b;

import com.e.a.b.c.c;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Stand-in for the obfuscated image loader's display options: Universal Image Loader's. */
public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/** The options' builder. */
	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** Art shown while loading. */
		public a_2 b(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		/** Art shown for an empty address. */
		public a_2 c(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		/** Art shown when loading fails. */
		public a_2 d(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		/** Keeps loaded pictures in memory. */
		public a_2 b(boolean on) {
			builder.cacheInMemory(on);
			return this;
		}

		/** Keeps loaded pictures on disk. */
		public a_2 c(boolean on) {
			builder.cacheOnDisk(on);
			return this;
		}

		/** Turns pictures as their EXIF data says. */
		public a_2 d(boolean on) {
			builder.considerExifParams(on);
			return this;
		}

		public a_2 a(c displayer) {
			builder.displayer(displayer);
			return this;
		}

		public c_2 d() {
			return new c_2(builder.build());
		}
	}
}
