/*
 * A receiver built through create with one listener. The caller registers it with the filter from
 * getIntentFilter, and the listener's onLocaleChanged runs each time an ACTION_LOCALE_CHANGED
 * broadcast arrives.
 */
package com.dorvira.cheek.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the system locale changes, so a screen can reload its texts.
 */
public class LocaleChangedReceiver extends BroadcastReceiver {

    public interface LocaleChangedListener {
        void onLocaleChanged();
    }

    private final LocaleChangedListener listener;

    private LocaleChangedReceiver(LocaleChangedListener listener) {
        this.listener = listener;
    }

    public static LocaleChangedReceiver create(LocaleChangedListener listener) {
        return new LocaleChangedReceiver(listener);
    }

    public IntentFilter getIntentFilter() {
        // A new filter on each call, matching only the locale broadcast.
        return new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again because the same receiver could be registered with other
        // filters.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            listener.onLocaleChanged();
        }
    }
}
