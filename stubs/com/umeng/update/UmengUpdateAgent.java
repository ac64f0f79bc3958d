// Stand-in for umeng's update service (com.umeng.update): no update server is reached, so a check
// finds no update and shows nothing.
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
	}
}
