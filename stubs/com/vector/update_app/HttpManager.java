package com.vector.update_app;

import java.io.File;

/**
 * Part of the update-library replacement: the network the update check and the APK download go through.
 * Answers come on the main thread.
 */
public interface HttpManager {

    void asyncGet(String url, Callback callback);

    void asyncPost(String url, Callback callback);

    /** Writes the answer into file, then hands on its path. */
    void download(String url, File file, Callback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
