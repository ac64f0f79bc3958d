package com.velveza.daymatter.ui;

import android.content.Intent;
import android.os.Bundle;

import com.velveza.daymatter.core.MatterApplication;

/**
 * The launcher: waits for the app's init, asks for a saved password (request 10000), then starts the
 * home screen as a normal launch. Without the right password the app closes.
 */
public class WelActivity extends BaseActivity implements Runnable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new InitRunnable(this, this)).start();
    }

    /** The init callback: the application holds the saved password once the init has run. */
    @Override
    public void run() {
        if (((MatterApplication) getApplication()).getPassword().equals("")) {
            openHome();
        } else {
            Intent intent = new Intent(this, LockPasswordActivity.class);
            intent.putExtra("IsFromWelActivity", true);
            startActivityForResult(intent, 10000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            openHome();
        } else {
            finish();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, HomeRecActivity.class));
        finish();
    }
}
