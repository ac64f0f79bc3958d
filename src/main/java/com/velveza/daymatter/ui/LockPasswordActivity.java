/*
 * Password screen: an EditText takes the typed characters while four line and dot pairs show the
 * progress, and tapping the keypad area brings the soft keyboard back. onCreate reads the caller
 * flag and whether a password is saved, then setupInput resets the display and attaches the key,
 * text and title bar listeners. The static inputStage is shared by every instance.
 */
package com.velveza.daymatter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velveza.daymatter.R;
import com.velveza.daymatter.core.MatterApplication;
import com.velveza.daymatter.helper.KeyboardUtils;
import com.velveza.ui.widget.UcTitleBar;

public class LockPasswordActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout keypadLayout = null;
    TextView passDot1 = null, passDot2 = null, passDot3 = null, passDot4 = null;
    View passLine1 = null, passLine2 = null, passLine3 = null, passLine4 = null;
    EditText passwordInput = null;
    private UcTitleBar titleBar = null;
    TextView titleTipText = null;
    /**
     * Static, so its value carries over to the next instance in the same process.
     */
    static int inputStage = 0;
    boolean hasSavedPassword = false, isConfirming = false,
            isFromWelcome = false;

    MatterApplication app = null;
    String confirmPassword = "";
    String newPassword = "";
    String savedPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_password);

        // getExtras() must not be null, so every launch needs at least one extra; a missing key
        // reads as false.
        isFromWelcome = getIntent().getExtras().getBoolean(
                "IsFromWelActivity");
        app = (MatterApplication) getApplication();
        // The password must not be null, since equals is called on it. Any non-empty value counts as
        // a saved password.
        savedPassword = app.getPassword();
        hasSavedPassword = savedPassword.equals("") ? false : true;

        keypadLayout = (RelativeLayout) findViewById(R.id.layout_jianpan);
        titleTipText = (TextView) findViewById(R.id.tv_title_tip);

        passDot1 = (TextView) findViewById(R.id.pass1_dian);
        passDot2 = (TextView) findViewById(R.id.pass2_dian);
        passDot3 = (TextView) findViewById(R.id.pass3_dian);
        passDot4 = (TextView) findViewById(R.id.pass4_dian);

        passLine1 = (View) findViewById(R.id.pass1_xian);
        passLine2 = (View) findViewById(R.id.pass2_xian);
        passLine3 = (View) findViewById(R.id.pass3_xian);
        passLine4 = (View) findViewById(R.id.pass4_xian);

        passwordInput = (EditText) findViewById(R.id.edit_password);

        titleBar = (UcTitleBar) findViewById(R.id.uc_titlebar);

        keypadLayout.setOnClickListener(this);
        // Runs after every view is found, since it touches the dots, the input and the title bar.
        setupInput();
    }

    private void setupInput() {
        resetDots();
        // With a saved password, the prompt asks for the old one first and confirming is off;
        // otherwise the layout's own prompt stays.
        if (hasSavedPassword) {
            titleTipText.setText(getResources().getString(
                    R.string.input_old_psw));
            isConfirming = false;
        }
        passwordInput.setFocusable(true);
        KeyboardUtils.setKeyboardVisible(true, passwordInput, this);
        passwordInput.setOnKeyListener(new PasswordKeyListener(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        titleBar.setTitleText(getResources().getString(R.string.setting_password));
        titleBar.showButtons(false, true, false, false, false, true, false, false);
        titleBar.setListener(new PasswordTitleBarListener(this));
    }

    /**
     * Puts every position back to its line with no dot and empties the input. In setupInput this
     * runs before the text watcher is added, so that first clear reaches no watcher.
     */
    final void resetDots() {
        passLine1.setVisibility(View.VISIBLE);
        passDot1.setVisibility(View.GONE);

        passLine2.setVisibility(View.VISIBLE);
        passDot2.setVisibility(View.GONE);

        passLine3.setVisibility(View.VISIBLE);
        passDot3.setVisibility(View.GONE);

        passLine4.setVisibility(View.VISIBLE);
        passDot4.setVisibility(View.GONE);

        passwordInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Only the keypad area reacts: it refocuses the input and shows the keyboard again.
        if (v == keypadLayout) {
            passwordInput.setFocusable(true);
            KeyboardUtils.setKeyboardVisible(true, passwordInput, this);
        }
    }


}
