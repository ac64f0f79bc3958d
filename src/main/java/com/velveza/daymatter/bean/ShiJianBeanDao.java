package com.velveza.daymatter.bean;

/** The columns the event widgets query the events (the program's matters) by. */
public class ShiJianBeanDao {
	public static class Properties {
		/** The matter's category. */
		public static final String ZhongleiId = "category_id";
	}
}
