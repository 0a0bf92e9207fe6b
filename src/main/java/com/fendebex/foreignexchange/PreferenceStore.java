/*
 * Provides one lazily created instance wrapping a private SharedPreferences file that keeps app
 * settings and session values under fixed keys. Each setter opens a fresh editor, writes one key
 * and calls apply, which updates memory at once and writes to disk in the background. Getters
 * return a fixed default when a key is absent: 0 for longs, false for booleans, and null, "" or
 * "null" for strings, depending on the key.
 */
package com.fendebex.foreignexchange;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static PreferenceStore instance;
    private SharedPreferences prefs;

    private PreferenceStore() {
        // This throws if called before App.onCreate has set the context.
        prefs= App.getAppContext().getSharedPreferences("offical_prefs", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        // The first call creates the instance. It must come after App.onCreate has set the
        // context.
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    private void putString(String key, String value) {
        edit().putString(key,value).apply();
    }

    private void putBoolean(String key, boolean value) {
        edit().putBoolean(key,value).apply();
    }

    private void putLong(String key, long value) {
        edit().putLong(key,value).apply();
    }

    private SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    //服务器当前时间
    public void setServerTime(long time) {
        putLong("server_time", time);
    }

    public void setUserJson(String userJson) {
        putString("userJson", userJson);
    }

    public void setLong(String key, long value) {
        putLong(key,value);
    }

    public void setForeground(boolean foreground) {
        putBoolean("foreground",foreground);
    }

    public long getLong(String key) {
        // Returns 0 for any key that was never written.
        return prefs.getLong(key,0);
    }

    public String getUserJson() {
        return prefs.getString("userJson",null);
    }

    public void setHasLogin(boolean has){
        // This key differs from "logged_in", which setLoggedIn and isLoggedIn use.
        putBoolean("has login or register",has);
    }

    public String getPushClientId(){
        // Reads "PUSH_CLIENT_ID", while setPushId and getPushId use the key "push id". No method
        // in this class writes "PUSH_CLIENT_ID".
        return prefs.getString("PUSH_CLIENT_ID","");
    }

    public void setPushId(String id){
        putString("push id",id);
    }

    //是否已经读取过新手引导
    public void setHadReadGuidance(boolean hadReadGuidance) {
        putBoolean("hadReadGuidance",hadReadGuidance);
    }

    public long getServerTime() {
        return prefs.getLong("server_time",0);
    }

    public void setDataSource(String dataSource) {
        putString("data_source",dataSource);
    }

    public void setNightMode(boolean isNightMode){
        // App.onCreate reads this value at process start to choose the default night mode.
        putBoolean("isNightMode", isNightMode);
    }

    public String getPushId(){
        // When unset, this returns the four-letter string "null", not a null reference.
        return prefs.getString("push id","null");
    }

    public String getDataSource(){
        return prefs.getString("data_source",null);
    }

    public boolean isHadReadGuidance(){
        return prefs.getBoolean("hadReadGuidance",false);
    }

    public boolean isNightMode() {
        return prefs.getBoolean("isNightMode", false);
    }

    //最后登录的手机号
    public void setLastPhone(String phone) {
        putString("last_phone", phone);
    }

    public String getLastPhone() {
        return prefs.getString("last_phone", null);
    }

    //是否已登录
    public void setLoggedIn(boolean loggedIn) {
        putBoolean("logged_in", loggedIn);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("logged_in", false);
    }
}
