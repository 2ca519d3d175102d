/*
 * Global holders for the Application and a Context; both stay null until something assigns them.
 */
package com.pelmelix.zy.wccyr;

import android.app.Application;
import android.content.Context;

public class ApplicationContext {
    public static Application application;
    public static Context context;
}
