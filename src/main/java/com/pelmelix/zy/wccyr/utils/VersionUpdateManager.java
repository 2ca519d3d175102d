/*
 * Checks a remote endpoint for a newer app version and, when one is reported, shows an update
 * dialog from the update_app library. checkUpdate builds an UpdateAppManager bound to the caller's
 * activity, which fetches the version URL by GET through OkGoUpdateHttpUtil. parseJson turns the
 * response into the UpdateAppBean that the library acts on, and hasNewApp opens the dialog.
 */
package com.pelmelix.zy.wccyr.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelmelix.zy.wccyr.R;
import com.pelmelix.zy.wccyr.api.ApiConstant;
import com.pelmelix.zy.wccyr.bean.VersionInfo;
import com.pelmelix.zy.wccyr.bean.VersionUpdateResp;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

/**
 * Desc : 版本更新检测
 */
public class VersionUpdateManager {

    /**
     * The activity is dereferenced immediately for its resources, so a null argument throws before
     * any request is made.
     */
    public static void checkUpdate(final Activity activity) {
        new UpdateAppManager
                .Builder()
                .setActivity(activity)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl(ApiConstant.VERSION_UPDATE_URL)
                .handleException(new ExceptionHandler() {
                    // Exceptions from the update check are ignored, so a failed request gives the
                    // user no feedback.
                    @Override
                    public void onException(Exception e) {
                    }
                })
                .setPost(false)
                .setTopPic(R.drawable.version_update_bg)
                .setThemeColor(activity.getResources().getColor(R.color.color_3384ff))
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        VersionUpdateResp versionUpdateResp = JSON.parseObject(json, VersionUpdateResp.class);
                        // A null response object makes getData throw a NullPointerException here.
                        // The catch turns that into an empty bean that reports no update.
                        try {
                            VersionInfo info = versionUpdateResp.getData();
                            // Only a non-empty version marks the bean as an update. Otherwise the
                            // default bean is returned unchanged. A forceUpdate value of 1 makes
                            // the update mandatory, and any other value, such as 0, leaves it
                            // optional. Version 2.1 gives the title 是否升级到2.1版本？.
                            if (info != null && !TextUtils.isEmpty(info.getVersion())) {
                                updateAppBean
                                        .setUpdate("Yes")
                                        .setNewVersion(info.getVersion())
                                        .setApkFileUrl(info.getUrl())
                                        .setUpdateDefDialogTitle(String.format("是否升级到%s版本？", info.getVersion()))
                                        .setUpdateLog(info.getUpdateDesc())
                                        .setConstraint(info.getForceUpdate() == 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the library's dialog, filled from the parsed bean and styled with
                        // the top picture and theme colour set above.
                        updateAppManager.showDialogFragment();
                    }

                    // The before, after and no-update hooks are empty, so no progress indicator or
                    // message is shown.
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void noNewApp(String error) {
                    }
                });
    }
}
