package com.vector.update_app.listener;

/**
 * Part of the update-library replacement: told of each failure while checking or downloading.
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
