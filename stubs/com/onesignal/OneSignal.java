// Stand-in for OneSignal, a push service: no network, nothing is sent.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void syncHashedEmail(String email) {
    }

    public static class Builder {
        public void init() {
        }
    }
}
