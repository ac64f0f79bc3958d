package com.velveza.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.daymatter.R;

/**
 * The program's title bar: three buttons on the left, the title, five buttons on the right. Each
 * screen shows the buttons it needs with {@link #showButtons} (all hidden at first) and is told the
 * index of a pressed one through its {@link TitleBarListener}.
 * <p>
 * Button indices, in {@code showButtons} order:
 * <ul>
 * <li>0 {@link #BUTTON_COLLAPSE}: home screen with its category menu open: closes the menu</li>
 * <li>1 {@link #BUTTON_BACK}: back, leaves the screen (every screen but the home screen)</li>
 * <li>2 {@link #BUTTON_MENU}: home screen: opens the category menu</li>
 * <li>3 {@link #BUTTON_ADD}: add (a matter on the home screen, a category on the category screen)</li>
 * <li>4: not used by any screen</li>
 * <li>5 {@link #BUTTON_SAVE}: save (the matter being edited, the password being entered)</li>
 * <li>6, 7: not used by any screen</li>
 * </ul>
 */
public class UcTitleBar extends LinearLayout implements View.OnClickListener {

	public static final int BUTTON_COLLAPSE = 0;
	public static final int BUTTON_BACK = 1;
	public static final int BUTTON_MENU = 2;
	public static final int BUTTON_ADD = 3;
	public static final int BUTTON_SAVE = 5;

	/** Told which button was pressed. */
	public interface TitleBarListener {
		void onButtonClick(int index);
	}

	private final TextView[] buttons = new TextView[8];
	private final TextView titleView;
	private TitleBarListener listener;

	public UcTitleBar(Context context) {
		this(context, null);
	}

	public UcTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.uc_titlebar_bg));
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		setMinimumHeight(size);
		String[] words = getResources().getStringArray(R.array.uc_titlebar_buttons);
		titleView = new TextView(context);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setMaxLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		for (int i = 0; i < buttons.length; i++) {
			if (i == 3) {
				addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			TextView button = new TextView(context);
			button.setText(words[i]);
			button.setTextColor(0xFFFFFFFF);
			button.setGravity(Gravity.CENTER);
			button.setMinWidth(size);
			button.setMinHeight(size);
			button.setPadding(size / 6, 0, size / 6, 0);
			button.setBackgroundResource(R.drawable.uc_titlebar_button);
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(this);
			button.setVisibility(GONE);
			buttons[i] = button;
			addView(button);
		}
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/** Shows the buttons whose flag is true and hides the others, in index order 0 to 7. */
	public void showButtons(boolean b0, boolean b1, boolean b2, boolean b3, boolean b4,
			boolean b5, boolean b6, boolean b7) {
		boolean[] shown = { b0, b1, b2, b3, b4, b5, b6, b7 };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setVisibility(shown[i] ? VISIBLE : GONE);
		}
	}

	public void setListener(TitleBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onButtonClick((Integer) v.getTag());
		}
	}
}
