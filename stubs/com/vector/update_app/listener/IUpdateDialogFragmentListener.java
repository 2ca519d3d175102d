package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

/**
 * Part of the update-library replacement: told when the user cancels the update dialog.
 */
public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
