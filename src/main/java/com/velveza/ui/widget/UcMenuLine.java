package com.velveza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;

/**
 * The home screen's menu: one item per category (as {@link MatterDao#getCategories()} lists them),
 * then the sync item and the ads item. A category's item reports that category's id.
 */
public class UcMenuLine extends LinearLayout implements View.OnClickListener {

	/** Told the id of the category whose item was pressed. */
	public interface OnCategoryClickListener {
		void onCategoryClick(int categoryId);
	}

	/** An item of the menu: a word on a plain shape. */
	public static class Item extends TextView {
		public Item(Context context) {
			super(context);
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					getResources().getDisplayMetrics());
			setMinHeight(size);
			setPadding(size / 3, 0, size / 3, 0);
			setGravity(Gravity.CENTER_VERTICAL);
			setTextColor(0xFF333333);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			setBackgroundResource(R.drawable.uc_menu_item);
		}

		public void setListener(View.OnClickListener listener) {
			setOnClickListener(listener);
		}
	}

	private final LinearLayout categoryLayout;
	private final Item itemSync;
	private final Item itemAds;
	private OnCategoryClickListener categoryClickListener;

	public UcMenuLine(Context context) {
		this(context, null);
	}

	public UcMenuLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		categoryLayout = new LinearLayout(context);
		categoryLayout.setOrientation(VERTICAL);
		addView(categoryLayout);
		itemSync = addItem(this, context.getString(R.string.menu_line_sync));
		itemAds = addItem(this, context.getString(R.string.menu_line_ads));
		reset();
	}

	private static Item addItem(LinearLayout parent, String text) {
		Item item = new Item(parent.getContext());
		item.setText(text);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 1;
		parent.addView(item, params);
		return item;
	}

	/** Lists the categories again, as the database holds them now. */
	public void reset() {
		categoryLayout.removeAllViews();
		for (Category category : MatterDao.getInstance(getContext()).getCategories()) {
			Item item = addItem(categoryLayout, category.getName());
			item.setTag(Integer.valueOf(category.getId()));
			item.setOnClickListener(this);
		}
	}

	public void setCategoryClickListener(OnCategoryClickListener listener) {
		categoryClickListener = listener;
	}

	public void setSyncListener(View.OnClickListener listener) {
		itemSync.setOnClickListener(listener);
	}

	public Item getItemAds() {
		return itemAds;
	}

	@Override
	public void onClick(View v) {
		if (categoryClickListener != null) {
			categoryClickListener.onCategoryClick((Integer) v.getTag());
		}
	}
}
