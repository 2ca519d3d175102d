/*
 * Keeps the Builder's settings and the last parsed UpdateAppBean, which checkNewApp must store
 * before showDialogFragment can read it. checkNewApp posts to or gets the update URL through the
 * given http manager and parses the reply through the callback. It then reports hasNewApp or
 * noNewApp, and failures go to the exception handler. Unlike the library, which shows its own
 * dialog fragment and downloads in a service, this stub builds a plain AlertDialog in code. It
 * downloads through the http manager into update.apk in the cache directory and opens that file
 * through an UpdateFileProvider content URI.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;

/**
 * Small replacement for the update library, which no registry serves: checks the update URL through the
 * http manager, shows the update dialog, downloads the APK and hands it to the system installer.
 */
public class UpdateAppManager {
    private final Builder mBuilder;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mBuilder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    mUpdateApp = callback.parseJson(result);
                    if (mUpdateApp.isUpdate()) {
                        callback.hasNewApp(mUpdateApp, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                } catch (Exception e) {
                    onException(e);
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
                onException(new Exception(error));
            }
        };
        try {
            if (mBuilder.post) {
                mBuilder.httpManager.asyncPost(mBuilder.updateUrl, answer);
            } else {
                mBuilder.httpManager.asyncGet(mBuilder.updateUrl, answer);
            }
        } catch (Exception e) {
            callback.onAfter();
            onException(e);
        }
    }

    public void showDialogFragment() {
        final Activity activity = mBuilder.activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView top = new ImageView(activity);
        top.setImageResource(mBuilder.topPic);
        top.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(top, LinearLayout.LayoutParams.MATCH_PARENT, 200);
        TextView title = new TextView(activity);
        title.setText(mUpdateApp.getUpdateDefDialogTitle());
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        TextView log = new TextView(activity);
        log.setText(mUpdateApp.getUpdateLog());
        layout.addView(log);
        final Button upgrade = new Button(activity);
        upgrade.setText("升级");
        upgrade.setTextColor(Color.WHITE);
        upgrade.setBackgroundColor(mBuilder.themeColor);
        layout.addView(upgrade);
        layout.setPadding(40, 0, 40, 40);

        final boolean constraint = mUpdateApp.isConstraint();
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(!constraint)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mBuilder.dialogListener != null) {
                            mBuilder.dialogListener.onUpdateNotifyDialogCancel(mUpdateApp);
                        }
                    }
                })
                .show();
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade.setEnabled(false);
                upgrade.setText("下载中…");
                File apk = new File(activity.getCacheDir(), "update.apk");
                mBuilder.httpManager.download(mUpdateApp.getApkFileUrl(), apk, new HttpManager.Callback() {
                    @Override
                    public void onResponse(String path) {
                        if (!constraint) {
                            dialog.dismiss();
                        }
                        Uri uri = Uri.parse("content://" + activity.getPackageName() + UpdateFileProvider.AUTHORITY_SUFFIX + "/" + new File(path).getName());
                        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(uri, UpdateFileProvider.APK_TYPE)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    @Override
                    public void onError(String error) {
                        upgrade.setEnabled(true);
                        upgrade.setText("升级");
                        onException(new Exception(error));
                    }
                });
            }
        });
    }

    private void onException(Exception e) {
        if (mBuilder.exceptionHandler != null) {
            mBuilder.exceptionHandler.onException(e);
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private int topPic;
        private int themeColor;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
