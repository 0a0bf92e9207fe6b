/*
 * Sets up process-wide state at application start. It stores its context for static access, points
 * ForexApi and CookieStore at the cache and files directories, applies the saved night-mode
 * choice, and configures the crash screen library. appContext must be assigned before
 * PreferenceStore.getInstance() is first called, because that constructor reads
 * App.getAppContext().
 */
package com.fendebex.foreignexchange;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.fendebex.foreignexchange.activity.CustomErrorActivity;
import com.fendebex.foreignexchange.activity.MainActivity;
import com.fendebex.foreignexchange.request.ForexApi;
import com.fendebex.httplib.CookieStore;

public class App extends Application{
    private static Context appContext;
    public static int themeMode;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ForexApi.setCacheDir(appContext.getCacheDir());
        if (PreferenceStore.getInstance().isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        CookieStore.getInstance().setCacheDir(appContext.getFilesDir());
        // Records the default night mode that was just applied, as a static value other code can
        // read.
        themeMode = AppCompatDelegate.getDefaultNightMode();
        initCrashReporter();
    }

    private void initCrashReporter() {
        // After a crash, CustomErrorActivity shows the error details and a restart button, and
        // restarting opens MainActivity.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_CRASH)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.mipmap.ic_launcher)
                .restartActivity(MainActivity.class)
                .errorActivity(CustomErrorActivity.class)
                .apply();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

}
