// Stand-in for the ad SDK's entry point (com.appsflyer.adx), which is not served here: init loads and shows no ads.
package com.appsflyer.adx.sdk;

import android.app.Activity;

public final class SDK {

    private SDK() {
    }

    public static void init(Activity activity) {
    }
}
