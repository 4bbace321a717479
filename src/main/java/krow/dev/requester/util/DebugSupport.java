/*
 * Installs the CustomActivityOnCrash handler for the given context: its error screen is not
 * launched while the app is in the background, a restart is offered, and error details are hidden.
 */
package krow.dev.requester.util;

import android.content.Context;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

public class DebugSupport {
    public static void start(Context context) {
        setupCrashSupporter(context);
    }

    private static void setupCrashSupporter(Context context) {
        CustomActivityOnCrash.install(context);
        CustomActivityOnCrash.setLaunchErrorActivityWhenInBackground(false);
        CustomActivityOnCrash.setEnableAppRestart(true);
        CustomActivityOnCrash.setShowErrorDetails(false);
    }
}
