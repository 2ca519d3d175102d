/*
 * Activity base class with one progress dialog, built on first use and reused, that subclasses
 * show and hide around slow work.
 */
package com.pelmelix.zy.wccyr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

public class BaseActivity extends Activity {
    private Dialog mWaitDialog;

    public void showWaitDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = new Dialog(this);
            mWaitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mWaitDialog.setContentView(new ProgressBar(this));
        }
        // A dialog shown on an activity that is finishing has no live window to attach to, so show
        // is skipped then.
        if (!isFinishing()) {
            mWaitDialog.show();
        }
    }

    public void hideWaitDialog() {
        // Checking both null and showing lets hide run any number of times, even before any show.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
