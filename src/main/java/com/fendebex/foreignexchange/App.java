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
        // Must be set before PreferenceStore.getInstance() below, because its constructor reads
        // App.getAppContext().
        appContext = this;
        ForexApi.setCacheDir(appContext.getCacheDir());
        // 2: night mode, 1: day mode
        if (PreferenceStore.getInstance().isNightMode()) {
            // In AppCompatDelegate, 2 is MODE_NIGHT_YES and 1 is MODE_NIGHT_NO.
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
        }
        CookieStore.getInstance().setCacheDir(appContext.getFilesDir());
        // Copy of the mode chosen above at startup. Later calls to setDefaultNightMode do not
        // update it.
        themeMode = AppCompatDelegate.getDefaultNightMode();
        initCrashReporter();
    }

    private void initCrashReporter() {
        CaocConfig.Builder.create()
                .backgroundMode(2)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(Integer.valueOf(R.mipmap.ic_launcher))
                .restartActivity(MainActivity.class)
                .errorActivity(CustomErrorActivity.class)
                .apply();
    }

    public static Context getAppContext() {
        return appContext;
    }

}
