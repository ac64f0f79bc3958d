package com.velveza.daymatter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.core.MatterConverter;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.util.DateDiffUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the older tabbed screens: the matters of a category (0: all), all of them or only
 * those to come or those passed, with their days; a tap opens the matter's view screen. Public,
 * as the fragment manager re-creates it by name.
 */
public class MatterListFragment extends ListFragment {
	static final int ALL = 0;
	static final int TO_COME = 1;
	static final int PASSED = 2;

	private MatterListAdapter adapter;

	static MatterListFragment newInstance(int categoryId, int kind) {
		Bundle args = new Bundle();
		args.putInt("category", categoryId);
		args.putInt("kind", kind);
		MatterListFragment page = new MatterListFragment();
		page.setArguments(args);
		return page;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new MatterListAdapter(getActivity(), getActivity());
		setListAdapter(adapter);
	}

	/** Reloads, so a matter added or changed on another screen shows on return. */
	@Override
	public void onResume() {
		super.onResume();
		int kind = getArguments().getInt("kind");
		List<Matter> matters = new ArrayList<Matter>();
		for (Matter matter : MatterConverter.getInstance(getActivity()).convert(
				MatterDao.getInstance(getActivity()).getMatters(getArguments().getInt("category")),
				getActivity())) {
			int days = (Integer) DateDiffUtils.calculateDiff(matter, null).get("Days");
			if (kind == ALL || (kind == TO_COME) == (days >= 0)) {
				matters.add(matter);
			}
		}
		adapter.setData(matters.toArray());
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		Intent intent = new Intent().setClassName(getActivity(),
				"com.velveza.daymatter.ui.ViewMatterActivity");
		intent.putExtra("key_matter_data", (Matter) adapter.getItem(position));
		intent.putExtra("key_matter_index", position);
		startActivity(intent);
	}
}
