package com.fendebex.foreignexchange.domain.trade;

import android.text.TextUtils;

import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.domain.User;
import com.fendebex.foreignexchange.netty.PositionManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The login state and the saved user, kept in PreferenceStore (the user as Gson JSON). getUser
 * hands out one cached instance, so changes made on it (fromAccount, fromCertification...) are
 * seen by every screen at once; saveUser, updateUser and saveUserJson also write it to disk.
 * logout ends the session but keeps the saved user and the last phone, so a returning user is
 * offered the login screen with the phone filled in.
 */
public class UserManager {
    private static UserManager instance;

    private final Gson gson = new Gson();
    private User user;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return PreferenceStore.getInstance().isLoggedIn() && getUser() != null;
    }

    /**
     * The saved user, or null when nobody has logged in on this device. It stays after logout, so
     * check isLoggedIn for the login state.
     */
    public User getUser() {
        if (user == null) {
            String json = PreferenceStore.getInstance().getUserJson();
            if (!TextUtils.isEmpty(json)) {
                user = gson.fromJson(json, User.class);
            }
        }
        return user;
    }

    /** After a login or registration: the user and the phone it was made with; logs in. */
    public void saveUser(User user, String phone) {
        updateUser(user);
        PreferenceStore.getInstance().setLastPhone(phone);
        PreferenceStore.getInstance().setLoggedIn(true);
    }

    /** Writes the user (usually the changed getUser()) to disk. */
    public void updateUser(User user) {
        this.user = user;
        PreferenceStore.getInstance().setUserJson(gson.toJson(user));
    }

    /**
     * Takes the fields of a user JSON object (e.g. the reply to an account switch) onto the saved
     * user and writes it to disk; fields the JSON lacks keep their values. Text that is not a JSON
     * object leaves the user as it was.
     */
    public void saveUserJson(String userJson) {
        JsonObject merged = getUser() != null ? gson.toJsonTree(getUser()).getAsJsonObject() : new JsonObject();
        try {
            JsonElement update = new JsonParser().parse(userJson);
            if (!update.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> field : update.getAsJsonObject().entrySet()) {
                merged.add(field.getKey(), field.getValue());
            }
            updateUser(gson.fromJson(merged, User.class));
        } catch (JsonParseException e) {
            // not a user JSON object: nothing is saved
        }
    }

    /**
     * Ends the session: the login flag and PositionManager's figures of the account go; the saved
     * user and the last phone stay.
     */
    public void logout() {
        PreferenceStore.getInstance().setLoggedIn(false);
        PositionManager.getInstance().reset();
    }

    /** The phone of the last login or registration, or null. */
    public String getLastPhone() {
        return PreferenceStore.getInstance().getLastPhone();
    }

    /** The data source of the user's trading account, sent with the quote requests. */
    public String getDataSource() {
        return PreferenceStore.getInstance().getDataSource();
    }
}
