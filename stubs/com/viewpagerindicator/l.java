package com.viewpagerindicator;

/**
 * Plain stand-in for an obfuscated singleton shipped beside ViewPagerIndicator that tells one
 * registered screen of system changes. It keeps the listener; nothing here watches the system,
 * so it never calls it.
 */
public class l {
	private static final l instance = new l();

	/** A screen told of system changes. */
	public interface Listener {
		void onSystemChanged();
	}

	private Listener listener;

	public static l a() {
		return instance;
	}

	public void a(Listener listener) {
		this.listener = listener;
	}
}
