/*
 * Lets the user create or edit a matter. onCreate takes an edit flag from the intent and, when it
 * is set, a serialized Matter; otherwise it starts from a blank Matter, and each init method fills
 * one row from that matter and attaches its listener. The user's choices live in package-visible
 * static fields that the nested listeners can change, and saveMatter copies them into the matter
 * before inserting or updating it through MatterDao. Saving and deleting both notify the app that
 * matters changed and broadcast the widget update action.
 */
package com.velveza.daymatter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetor.widget.util.DateUtils;
import android.widget.Toast;
import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.MatterRecord;
import com.velveza.daymatter.R;
import com.velveza.daymatter.core.MatterConverter;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.helper.MatterTimeUtils;
import com.velveza.daymatter.util.TimeUtils;
import com.velveza.ui.widget.UcTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMatterRecActivity extends BaseActivity{
	
	private UcTitleBar titleBar = null;
	private LinearLayout dateLayout = null;
	private LinearLayout categoryLayout = null;
	private LinearLayout repeatLayout = null;
	private LinearLayout topLayout = null;
	private LinearLayout remindLayout = null;
	private EditText remarkEdit = null;
	private EditText titleEdit = null;
	private Button deleteButton = null;
	
	public static boolean shouldRefresh = false;
	public static boolean hasNewMatter = false;
	public static boolean isSaving = false;
	
	/**
	 * Static so the nested static listener classes can read and write them without holding the
	 * activity; the values outlive this instance, which is why onDestroy resets several of them.
	 */
	static boolean topSwitchOn = false;
	String[] repeatOptions = null;
	String[] remindOptions = null;
	/**
	 * Held as yyyy-MM-dd whatever the date type, so saveMatter can parse it and initDate can split
	 * it on "-" into year, month and day.
	 */
	static String dateString = "";
	static int categoryId = 0;
	static int remindIndex = 0;
	static int repeatIndex = 0;
	static int dayOffset = 0;
	static boolean topEnabled = false;
	private static int pendingFlag = 0;
	static String remindText = "";
	static int dateType = 0;
	/**
	 * For a lunar matter these hold the lunar year, month, day and leap flag from solarToLunar;
	 * for a solar one only isLeapYear is set, to 1 or 0 from the date info map.
	 */
	int isLeapYear, lunarYear, lunarMonth, lunarDay;
	Map<String, String> categoryNames = null;
	List<Category> categoryList = null;
	private MatterDao matterDatabase = null;
	Matter matter = null;
	boolean isEditMode;
	private boolean remindEnabled = false;
	int[] lunarDate = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_matter_rec);
		
		titleBar = (UcTitleBar) findViewById(R.id.uc_titlebar);
		dateLayout = (LinearLayout) findViewById(R.id.layout_items_date);
		topLayout = (LinearLayout) findViewById(R.id.layout_items_top);
		remindLayout = (LinearLayout) findViewById(R.id.layout_items_remind);
		categoryLayout = (LinearLayout) findViewById(R.id.layout_items_category);
		repeatLayout = (LinearLayout) findViewById(R.id.layout_items_repeat);	
		repeatOptions = getResources().getStringArray(R.array.matter_repeat);
		remindOptions = getResources().getStringArray(R.array.matter_remind);

		Intent intent = getIntent();
		isEditMode = intent.getBooleanExtra(
				"key_matter_type", false);

		// In edit mode the matter must arrive in the intent, since every init method below reads
		// it; a new Matter supplies the defaults otherwise.
		if (isEditMode) {
			matter = (Matter)intent.getSerializableExtra("key_matter_data");
		} else {
			matter = new Matter();
		}
		// Must be set before initCategory, which loads the category list from it.
		matterDatabase = MatterDao.getInstance(this);

		// Each init reads matter and the views found above, so those must be ready first; each one
		// also attaches its own row listener.
		initTitleBar();
		initTitle();
		initDate();
		initCategory();
		initRepeat();
		initTop();
		initRemind();
		initRemark();
		initDelete();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These static fields survive the instance, so they are cleared here to keep a later add
		// screen from starting with this one's date, category, repeat or top choice.
		topSwitchOn = false;
		dateString = "";
		categoryId = 0;
		repeatIndex = 0;
		topEnabled = false;
		pendingFlag = 0;
	}

	private void initTitleBar() {
		if(isEditMode){
			titleBar.setTitleText(getResources().getString(R.string.title_activity_modify_matter));
		} else {
			titleBar.setTitleText(getResources().getString(R.string.title_activity_add_matter));
		}
		titleBar.showButtons(false, true, false, false, false, true, false, false);
		titleBar.setListener(new AddMatterTitleListener(this));

	}

	private void initTitle() {
		titleEdit = (EditText) findViewById(R.id.et_title);
		titleEdit.setText(matter.getTitle());

	}

	private void initDate() {
		ViewGroup dateViewGroup = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.layout_drop_date_listview_item, null);
		dateLayout.addView(dateViewGroup);
		TextView dateTextView = (TextView) dateViewGroup
				.findViewById(R.id.tv_detail_title_date);
		String tempDate = DateDiffUtils.formatDate(this, matter);
		dateType = matter.getDateType();

		// Type 0 shows only the first space-separated token of the formatted date, and that same
		// token is the yyyy-MM-dd string kept for saving.
		if (dateType == 0) {
			
			dateTextView.setText(tempDate.split(" ")[0]);
			dateString = dateTextView.getText() + ""; //(format) yyyy-MM-dd
			
		} else {

			dateTextView.setText(tempDate);
			
			// Format the date as type 0 to get the plain yyyy-MM-dd string, then restore type 1
			matter.setDateType(0);
			dateString = DateDiffUtils.formatDate(this, matter).split(" ")[0];
			matter.setDateType(1);
		}

		// Splits dateString into year, month and day for getDateInfo and maps its IsLeapYear
		// boolean to 1 or 0; for a lunar matter this value is replaced just below.
		isLeapYear = (boolean) DateDiffUtils.getDateInfo(this, dateType,
				Integer.parseInt(dateString.split("-")[0]),
				Integer.parseInt(dateString.split("-")[1]),
				Integer.parseInt(dateString.split("-")[2]),
				"yyyy-MM-dd").get(
				"IsLeapYear") ? 1 : 0;
		dateTextView.setTextColor(Color.BLACK);
		
		if (dateType == 1) {
			System.out.println("mDate: " + dateString);
			// Result holds day, month, year and the leap flag
			lunarDate = DateUtils.solarToLunar(Integer.parseInt(dateString.split("-")[2]), Integer.parseInt(dateString.split("-")[1]), 
					Integer.parseInt(dateString.split("-")[0]));
			lunarYear = lunarDate[2];
			lunarMonth = lunarDate[1];
			lunarDay = lunarDate[0];
			isLeapYear = lunarDate[3];
		}

		dateLayout.setOnClickListener(new DateClickListener(this, dateTextView));
	}

	private void initCategory() {
		ViewGroup categoryViewGroup = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.layout_drop_category_listview_item, null);
		categoryLayout.addView(categoryViewGroup);
		TextView categoryTextView = (TextView) categoryViewGroup
				.findViewById(R.id.tv_title_category);

		// Maps each category id, as a string, to its name so the row can show the name for a
		// stored id; an id with no entry gives null text.
		categoryList = matterDatabase.getCategories();
		this.categoryNames = new HashMap<String, String>();
		for (int i = 0; i < categoryList.size(); i++) {
			Category category = categoryList.get(i);
			categoryNames.put(category.getId() + "", category.getName() + "");
		}
		int tempCategoryId = matter.getCategoryId();
		if (isEditMode) {
			categoryTextView.setText(categoryNames.get(tempCategoryId + ""));
			categoryId = tempCategoryId;
		} else{
			// A new matter starts in the category with id 0, whose name is looked up the same way.
			categoryTextView.setText(categoryNames.get("0"));
			categoryId = 0;
		}
		categoryLayout.setOnClickListener(new CategoryClickListener(this,
				categoryTextView));
	}

	private void initRepeat() {
		ViewGroup repeatViewGroup = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.layout_drop_repeat_listview_item, null);
		repeatLayout.addView(repeatViewGroup);
		TextView repeatTextView = (TextView) repeatViewGroup
				.findViewById(R.id.tv_detail_title_repeat);
		// The stored repeat type doubles as the index into the repeat option strings, so it must
		// lie inside that array.
		repeatIndex = matter.getRepeatType();
		repeatTextView.setText(repeatOptions[repeatIndex]);
		repeatLayout.setOnClickListener(new RepeatClickListener(this, repeatTextView));
	}

	private void initTop() {
		ViewGroup topViewGroup = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.layout_drop_top_listview_item, null);
		topLayout.addView(topViewGroup);
		ImageView topImageView = (ImageView) topViewGroup
				.findViewById(R.id.img_switch_top);
		// Only a top value of 1 counts as on, and both static flags are kept equal here.
		if(matter.getTop() == 1){
			topImageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.switch_open));
			topSwitchOn = true;
			topEnabled = true;
		} else {
			topImageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.switch_close));
			topSwitchOn = false;
			topEnabled = false;
		}
		topLayout.setOnClickListener(new TopClickListener(this, topImageView));

	}

	private void initRemind() {
		ViewGroup remindViewGroup = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.layout_drop_remind_listview_item, null);
		remindLayout.addView(remindViewGroup);
		TextView remindTextView = (TextView) remindViewGroup
				.findViewById(R.id.tv_detail_title_remind);
		
		// Builds the option label, then, for any non-zero remind type, a space and the time with
		// each part zero-padded below 10. For example, remind type 2 with hour 7 and minute 5
		// gives the option-2 label followed by " 07:05"; type 0 gives the label alone.
		remindText = remindOptions[matter.getRemindType()]
				+ (matter.getRemindType() != 0 ? " "
						+ (matter.getRemindHour() < 10 ? "0" + matter.getRemindHour()
								: matter.getRemindHour())
						+ ":"
						+ (matter.getRemindMinute() < 10 ? "0" + matter
								.getRemindMinute() : matter.getRemindMinute()) : "") + "";
		remindTextView.setText(remindText);
		
		// Any non-zero remind type counts as enabled.
		if(matter.getRemindType() != 0){
			remindEnabled = true;
		} else{
			remindEnabled = false;
		}
		
		remindLayout.setOnClickListener(new RemindClickListener(this,
				remindTextView));
	}

	private void initRemark() {
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		remarkEdit.setText(matter.getRemark() + "");
	}

	private void initDelete() {
		deleteButton = (Button) findViewById(R.id.btn_delete);
		// The delete button is shown and wired only when editing, since a new matter has no stored
		// row to delete.
		if (isEditMode) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton
					.setOnClickListener(new DeleteClickListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
		}

	}

	/**
	 * An empty title only shows a hint toast and keeps the screen open. Otherwise the static state
	 * is copied into the matter, the date is advanced if needed, the row is written, notifications
	 * and the widget broadcast go out, and the screen closes.
	 */
	final void saveMatter() {
		String titleString = titleEdit.getText() + "";
		if (titleString == null || titleString.length() == 0) {
			Toast.makeText(getApplicationContext(),
					R.string.matter_title_hint, Toast.LENGTH_LONG).show();
		} else {

			// The static fields hold the user's latest choices, so they overwrite whatever the
			// matter carried in.
			matter.setDateType(dateType);
			matter.setTitle(titleString);
			matter.setRemark(remarkEdit.getText() + "");
			matter.setDate(TimeUtils.parseDate(dateString));
			matter.setCategoryId(categoryId);
			matter.setRepeatType(repeatIndex);
			matter.setTop(topEnabled ? 1 : 0);
			
			// A repeating matter whose date has passed moves on to its next occurrence
			if (matter.getRepeatType() != 0 && System.currentTimeMillis() > matter.getDate()) {
				long repeatDate = MatterTimeUtils.computeTime(matter, false);
				matter.setDate(repeatDate);
			}
			// Computed after any date shift above, so the stored datetime follows the final date.
			matter.setDatetime(MatterTimeUtils.computeTime(matter, false));
			
			MatterDao matterDao = MatterDao.getInstance(this);
			// Edit mode updates the existing row; otherwise the matter is inserted as a new one.
			if (isEditMode) {
					matterDao.update(matter);
			} else {
					matterDao.insert(matter);
			}
			MatterConverter converter = MatterConverter.getInstance(this);
			converter.findRecord(matter.getId());
			AppUtils.notifyMattersChanged(this);

			Toast.makeText(getApplicationContext(),
							R.string.matter_save, Toast.LENGTH_LONG).show();
			// A reminder is scheduled only for a positive remind type; type 0 schedules nothing.
			if (matter.getRemindType() > 0) {
				DateDiffUtils.scheduleRemind(getApplicationContext(), matter);
			}
			
			// Sets HomeRecActivity's static page index to the saved category id.
			HomeRecActivity.currentPage = categoryId;

			// The same widget update action is broadcast after a delete too.
			Intent widgetIntent = new Intent();
			widgetIntent
					.setAction("com.velveza.daymatter.intent.action.widget.update");
			sendBroadcast(widgetIntent);
			
			finish();
		}
	}

	final void deleteMatter() {
		MatterConverter converter = MatterConverter.getInstance(this);
		// The converter record is looked up before the row is deleted and removed only when one is
		// found; a null result skips that step.
		MatterRecord record = converter.findRecord(matter.getId());
		MatterDao matterDao = MatterDao.getInstance(this);
		matterDao.delete(matter);
		if (record != null) {
			converter.removeRecord(record.id);
		}
		AppUtils.notifyMattersChanged(this);

		Toast.makeText(getApplicationContext(),
						R.string.matter_delete_success, Toast.LENGTH_LONG).show();
		// Unlike saveMatter, this does not finish the screen; the delete listener calls finish
		// after it returns.
		Intent widgetIntent = new Intent();
		widgetIntent
				.setAction("com.velveza.daymatter.intent.action.widget.update");
		sendBroadcast(widgetIntent);
		
	}

	/**
	 * The category row: a choice of the categories; the chosen one's id is the category saved.
	 */
	static class CategoryClickListener implements View.OnClickListener,
			DialogInterface.OnClickListener {
		private final AddMatterRecActivity activity;
		private final TextView categoryTextView;

		CategoryClickListener(AddMatterRecActivity activity, TextView categoryTextView) {
			this.activity = activity;
			this.categoryTextView = categoryTextView;
		}

		@Override
		public void onClick(View v) {
			// Builds the dialog items from the cached category list. checked ends at the index
			// whose id equals categoryId, or stays -1 so that no item is preselected, and with
			// duplicate ids the last match wins.
			List<Category> list = activity.categoryList;
			String[] names = new String[list.size()];
			int checked = -1;
			for (int i = 0; i < names.length; i++) {
				names[i] = list.get(i).getName();
				checked = list.get(i).getId() == categoryId ? i : checked;
			}
			new AlertDialog.Builder(activity).setTitle(R.string.add_matter_category)
					.setSingleChoiceItems(names, checked, this).show();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped item's position, and it matches categoryList's order because the
			// names were built from that list; the choice applies at once and the dialog closes.
			Category category = activity.categoryList.get(which);
			categoryId = category.getId();
			categoryTextView.setText(category.getName());
			dialog.dismiss();
		}
	}

	/**
	 * The delete button: asks, then deletes the matter and closes the screen.
	 */
	static class DeleteClickListener implements View.OnClickListener,
			DialogInterface.OnClickListener {
		private final AddMatterRecActivity activity;

		DeleteClickListener(AddMatterRecActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only the OK button gets this listener; Cancel passes null, so it just dismisses the
			// dialog.
			new AlertDialog.Builder(activity).setMessage(R.string.add_matter_delete_confirm)
					.setPositiveButton(android.R.string.ok, this)
					.setNegativeButton(android.R.string.cancel, null).show();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Deletes first, then closes the screen, since deleteMatter does not close it.
			activity.deleteMatter();
			activity.finish();
		}
	}
}
