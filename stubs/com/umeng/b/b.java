// Plain stand-in for the umeng update service (com.umeng.b), which is not rebuilt: the update check
// finds no update.
package com.umeng.b;

import android.content.Context;

public final class b {
	private b() {
	}

	/** Checks for a newer version of the app. */
	public static void a(Context context) {
	}
}
