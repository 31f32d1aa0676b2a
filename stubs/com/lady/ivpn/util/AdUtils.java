// Stand-in for the ad service: it shows no ad and goes on as after a closed ad.
package com.lady.ivpn.util;

import com.lady.ivpn.activity.MainActivity;

public final class AdUtils {
    // Set only by a test; no ad is ever shown here.
    public static boolean mInterstitialAdIsShowing;

    public static void showInterAd(MainActivity activity, int placement) {
        activity.startConnection();
    }

    public static void showInterAd2(MainActivity activity) {
        activity.startConnection();
    }
}
