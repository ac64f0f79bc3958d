package com.velveza.daymatter.db;

import java.lang.reflect.Field;

public class MatterDaoTest {

	/** The app's singletons outlive a test (one class loader); each test starts them afresh. */
	public static void resetSingletons() throws Exception {
		for (String name : new String[] { "com.velveza.daymatter.db.MatterDao",
				"com.velveza.daymatter.core.MatterConverter" }) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
