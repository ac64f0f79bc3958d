package com.viewpagerindicator;

/**
 * Plain stand-in for a singleton shipped beside ViewPagerIndicator that tells one
 * registered screen of system changes. It keeps the listener; nothing here watches the system,
 * so it never calls it.
 */
public class SystemChangeNotifier {
	private static final SystemChangeNotifier instance = new SystemChangeNotifier();

	/** A screen told of system changes. */
	public interface Listener {
		void onSystemChanged();
	}

	private Listener listener;

	public static SystemChangeNotifier getInstance() {
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
