// Stand-in for OneSignal (obfuscated as aj), a push service: no network, nothing is sent.
package com.onesignal;

import android.content.Context;

public class aj {
    private aj() {
    }

    // startInit
    public static aj b(Context context) {
        return new aj();
    }

    // init
    public void a() {
    }

    // syncHashedEmail
    public static void b(String email) {
    }
}
