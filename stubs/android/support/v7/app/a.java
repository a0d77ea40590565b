// Stand-in for the support library's ActionBar (obfuscated as a): hands on to the framework's.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // setDisplayHomeAsUpEnabled
    public void a(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    // setDisplayShowHomeEnabled
    public void b(boolean enabled) {
        actionBar.setDisplayShowHomeEnabled(enabled);
    }
}
