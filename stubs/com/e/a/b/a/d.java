package com.e.a.b.a;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Stand-in for the obfuscated image loader's loading listener: Universal Image Loader's. */
public interface d extends ImageLoadingListener {
}
