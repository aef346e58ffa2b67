// Stand-in for the ad SDK's rating prompt (com.appsflyer.adx), which is not served here: rateDialog shows no dialog.
package com.appsflyer.adx.custom;

import android.app.Activity;

public final class Util {

    private Util() {
    }

    public static void rateDialog(Activity activity) {
    }
}
