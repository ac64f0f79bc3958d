// Stand-in for the miridor ad agent (com.miridor.sdk.core): an ad service is not rebuilt, so
// starting it does nothing.
package com.miridor.sdk.core;

import android.content.Context;

public final class MiridorAgent {
	private MiridorAgent() {
	}

	public static void init(Context context) {
	}
}
