package com.velveza.daymatter.ui.shijian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velveza.daymatter.db.MatterDao;

/**
 * The event widgets' details: opens the program's matter screen on the matter whose id the
 * widget passes as event_id.
 */
public class XiangQingListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent().setClassName(this, "com.velveza.daymatter.ui.ViewMatterActivity")
				.putExtra("key_matter_data", MatterDao.getInstance(this).getMatter(
						String.valueOf(getIntent().getLongExtra("event_id", 0)))));
		finish();
	}
}
