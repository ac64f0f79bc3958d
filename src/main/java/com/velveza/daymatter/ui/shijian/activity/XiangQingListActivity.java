package com.velveza.daymatter.ui.shijian.activity;

import android.os.Bundle;

import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.ui.ViewMatterActivity;

/**
 * The event widgets' details: the program's matter screen, opened on the matter whose id the
 * widget passes as event_id.
 */
public class XiangQingListActivity extends ViewMatterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("key_matter_data", MatterDao.getInstance(this).getMatter(
				String.valueOf(getIntent().getLongExtra("event_id", 0))));
		super.onCreate(savedInstanceState);
	}
}
