/*
 * Form screen that edits one Matter in memory and writes it through MatterDao. onCreate calls
 * loadData, which picks edit or add mode from the intent and builds the category, date type and
 * repeat name lists; initViews then fills the fields from the matter. Clicks on the rows open a
 * date picker or a single-choice dialog handled by separate listener classes, and the pin row
 * toggles getTop between 0 and 1. saveMatter reads the text fields, inserts or updates, refreshes
 * widgets and finishes.
 */
package com.velveza.daymatter.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.utils.MatterUtils;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.widget.data.WidgetDataManager;
import com.velveza.view.datepicker.DatePickerDialog;
import com.velveza.view.datepicker.DatePickerListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Creates or edits a Matter. When the boolean extra "key_matter_type" is true, the event is read
 * from "key_matter_data" and saved as an update; otherwise a new Matter is added.
 */
public class AddMatterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in loadData from the intent; saveMatter uses it to choose update over insert.
     */
    private boolean isEditMode;

    /**
     * The event being edited; the dialogs and the pin toggle change it in place, and only
     * saveMatter persists it.
     */
    Matter matter;

    private MatterDao matterStore;
    List<Category> categories = null;
    private String[] categoryNames;
    String[] calendarTypeNames;
    private String[] repeatNames;
    /**
     * Maps a category id to its position in categoryNames, so the category dialog can preselect
     * the matter's current category.
     */
    private SparseIntArray categoryIndexes;

    private EditText nameEdit;
    TextView summaryText;
    private ImageView pinIcon;
    private EditText remarkEdit;
    private TextView categoryText;
    TextView calendarTypeText;
    private TextView repeatText;

    private int pickedYear;
    private int pickedMonth;
    /**
     * 从1开始
     */
    private int pickedDay;
    private int calendarType;
    /**
     * Built at field initialization with this activity, before onCreate runs, and reused by every
     * date dialog.
     */
    private DatePickerListener dateSetListener = new DateSetListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmatter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        matterStore = MatterDao.getInstance(this);
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        Intent intent = getIntent();
        // Reads the same extra as loadData, so edit mode gets menu_addmatter2 and add mode gets
        // menu_addmatter.
        boolean isEditMode = intent.getBooleanExtra("key_matter_type", false);
        if (isEditMode) {
            inflater.inflate(R.menu.menu_addmatter2, menu);
        } else {
            inflater.inflate(R.menu.menu_addmatter, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Accept saves and cancel asks for confirmation; every case still returns the
            // superclass result.
            case R.id.menu_add_accept:
                saveMatter();
                break;
            case R.id.menu_add_cancel:
                showCancelDialog();
                break;
            // Up navigation finishes without saving and without the cancel dialog.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void loadData() {
        Intent intent = getIntent();
        isEditMode = intent.getBooleanExtra("key_matter_type", false);
        if (isEditMode) {
            ActionBar ab = getSupportActionBar();
            ab.setTitle(R.string.title_activity_editmatter);
            // Edit mode needs a Matter in this extra, since initViews reads it right away.
            matter = (Matter) intent.getSerializableExtra("key_matter_data");
        } else {
            ActionBar ab = getSupportActionBar();
            ab.setTitle(R.string.title_activity_addmatter);
            matter = new Matter();
        }
        categoryIndexes = new SparseIntArray();
        // Category names and positions are rebuilt from MatterDao each time loadData runs.
        categories = matterStore.getCategories();
        int size = categories.size();
        categoryNames = new String[size];
        for (int index = 0; index < size; index++) {
            Category category = categories.get(index);
            categoryNames[index] = category.getName();
            // A duplicate category id would keep only the last index put for it.
            categoryIndexes.put(category.getId(), index);
        }
        calendarTypeNames = getResources().getStringArray(R.array.text_calendar_type);
        repeatNames = getResources().getStringArray(R.array.text_repeat_type);

        // initViews runs last because it reads matter, the name arrays and categoryIndexes set
        // above.
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ll_add_date).setOnClickListener(this);
        findViewById(R.id.ll_add_category).setOnClickListener(this);
        findViewById(R.id.ll_add_calendar_type).setOnClickListener(this);
        findViewById(R.id.ll_add_repeat).setOnClickListener(this);
        findViewById(R.id.ll_add_pin).setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.edit_add_name);
        nameEdit.setText(matter.getTitle());

        summaryText = (TextView) findViewById(R.id.text_add_date);
        // The date row shows MatterUtils' summary of the matter rather than a raw date.
        summaryText.setText(MatterUtils.getSummary(AddMatterActivity.this, matter));
        categoryText = (TextView) findViewById(R.id.text_add_category);
        String categoryName = matterStore.getCategoryName(matter.getCategoryId());
        if (!TextUtils.isEmpty(categoryName)) {
            categoryText.setText(categoryName);
        } else {
            categoryText.setText(R.string.text_category_nothing);
            // When the stored category has no name, the matter falls back to category 0 and shows
            // the 'nothing' text.
            matter.setCategoryId(0);
        }
        calendarTypeText = (TextView) findViewById(R.id.text_add_calendar_type);
        // getDateType and getRepeatType index the string arrays directly, so their values must lie
        // within the resource arrays.
        calendarTypeText.setText(calendarTypeNames[matter.getDateType()]);
        repeatText = (TextView) findViewById(R.id.text_add_repeat);
        repeatText.setText(repeatNames[matter.getRepeatType()]);
        pinIcon = (ImageView) findViewById(R.id.image_add_pin);

        if (matter.getTop() == 1) {
            pinIcon.setImageResource(R.drawable.ic_add_pin_yes);
        } else {
            pinIcon.setImageResource(R.drawable.ic_add_pin_no);
        }

        remarkEdit = (EditText) findViewById(R.id.edit_add_remark);
        remarkEdit.setText(matter.getRemark());
        // Puts the cursor after the remark text; getRemark must not be null here.
        remarkEdit.setSelection(matter.getRemark().length());

        nameEdit.requestFocus();
    }

    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        // The picker starts from the matter's stored millisecond date.
        c.setTime(new Date(matter.getDate()));
        // The dialog opens in the matter's date type (solar or lunar).
        calendarType = matter.getDateType();
        // pickedMonth comes from Calendar.MONTH and so is zero-based; for 5 March it is 2 and
        // pickedDay is 5.
        pickedYear = c.get(Calendar.YEAR);
        pickedMonth = c.get(Calendar.MONTH);
        pickedDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, calendarType, pickedYear, pickedMonth, pickedDay);
        dialog.show();
    }

    private void showChoiceDialog(int type) {
        int titleId;
        String[] items;
        TextView text;
        int selected;
        // Type 1 is category, 2 is date type and 3 is repeat; any other value returns without a
        // dialog.
        switch (type) {
            case 1:
                titleId = R.string.dialog_title_category;
                items = categoryNames;
                text = categoryText;
                // SparseIntArray.get returns 0 for an unknown id, so an unmatched category
                // preselects the first name.
                selected = categoryIndexes.get(matter.getCategoryId());
                break;
            case 2:
                titleId = R.string.dialog_title_calendar_type;
                items = calendarTypeNames;
                text = calendarTypeText;
                selected = matter.getDateType();
                break;
            case 3:
                titleId = R.string.text_repeat_type;
                items = repeatNames;
                text = repeatText;
                selected = matter.getRepeatType();
                break;
            default:
                return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId);
        // ChoiceListener receives the target text view, the names and the type, so one listener
        // class serves all three dialogs.
        builder.setSingleChoiceItems(items, selected, new ChoiceListener(this, text, items, type));
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // date
            case R.id.ll_add_date:
                showDatePicker();
                break;
            // category
            case R.id.ll_add_category:
                showChoiceDialog(1);
                break;
            case R.id.ll_add_calendar_type:
                showChoiceDialog(2);
                break;
            case R.id.ll_add_repeat:
                showChoiceDialog(3);
                break;
            // pin
            case R.id.ll_add_pin:
                // Pinning is stored as 1; any other value counts as unpinned and is switched to 1.
                if (matter.getTop() == 1) {
                    matter.setTop(0);
                    pinIcon.setImageResource(R.drawable.ic_add_pin_no);
                } else {
                    matter.setTop(1);
                    pinIcon.setImageResource(R.drawable.ic_add_pin_yes);
                }
                break;
        }
    }

    /**
     * 保存纪念日事件
     */
    public void saveMatter() {
        // verify name
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected with a toast and nothing
        // is saved.
        if (name == null || name.length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.toast_verify_name,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // remark
        matter.setRemark(remarkEdit.getText().toString().trim());
        // save
        matter.setTitle(name);
        // Remark and title are set on matter before the write, so update or insert stores the
        // form's current text.
        MatterDao eventStore = MatterDao.getInstance(AddMatterActivity.this);
        if (isEditMode) {
            eventStore.update(matter);
        } else {
            eventStore.insert(matter);
        }
        // update widget if one is bound to this matter
        MatterItem binding = WidgetDataManager.getInstance(this).getWidgetInfo(matter.getId());
        // Only a widget bound to this event id gets a targeted update. notifyMattersChanged runs in every
        // case.
        if (binding != null)
            AppUtils.updateWidget(AddMatterActivity.this, binding);
        AppUtils.notifyMattersChanged(AddMatterActivity.this);
        // toast
        Toast.makeText(getApplicationContext(), R.string.toast_add_success,
                Toast.LENGTH_LONG).show();
        // Finishing here ends the screen after the toast; the empty-name return above keeps it
        // open.
        finish();
    }

    public void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.dialog_message_exit);
        // Confirm and cancel actions go to ConfirmListener and CancelListener, each built with
        // this activity.
        builder.setPositiveButton(R.string.dialog_btn_ok, new ConfirmListener(this));
        builder.setNegativeButton(R.string.btn_cancel, new CancelListener(this));
        builder.create().show();
    }
}
