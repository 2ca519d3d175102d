/*
 * Builds and shows a two-button alert and reports the pressed button through ButtonClick.
 */
package com.pelmelix.zy.wccyr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * One method takes both outcomes, so a caller branches on the boolean rather than supplying
     * two listeners.
     */
    public interface ButtonClick {
        void onClick(boolean isClick);
    }

    /**
     * 居中的确认对话框，确定回调true，取消回调false
     */
    public static Dialog showDialogCenter(Activity activity, String message, String ok, String cancel, final ButtonClick buttonClick) {
        // show() both displays and returns the dialog, so a caller can dismiss it later.
        // Cancelling with the back key fires neither listener, so buttonClick is then never
        // called. A null buttonClick throws only when a button is pressed.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonClick.onClick(true);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonClick.onClick(false);
                    }
                })
                .show();
    }
}
