package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the identity-verification service's SDK, which no registry serves.
 * It verifies nobody: every start answers, on the main thread, that the audit did not pass.
 */
public class RPSDK {

    public enum AUDIT {AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT}

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String failReason);
    }

    public static void initialize(Context context) {
    }

    public static void start(String token, Context context, final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT, "-1");
            }
        });
    }
}
