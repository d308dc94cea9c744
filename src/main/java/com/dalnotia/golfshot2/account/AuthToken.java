package com.dalnotia.golfshot2.account;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The token that signs the account's web requests. The app keeps it in preferences; the classic
 * app kept its own token in the file auth.token, which an upgrade reads once and removes.
 */
public final class AuthToken {

    private static final String CLASSIC_TOKEN_FILE = "auth.token";

    private AuthToken() {
    }

    /**
     * The stored token, or null when the account is signed out.
     */
    public static String get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(AccountPrefs.AUTH_TOKEN, null);
    }

    /**
     * The token the classic app left, or null when there is none.
     */
    public static String getPlusAuthToken(Context context) {
        File file = new File(context.getFilesDir(), CLASSIC_TOKEN_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            return StringUtils.trimToNull(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the classic app's token, so the upgrade is offered once.
     */
    public static void clearPlusAuthToken(Context context) {
        FileUtils.deleteQuietly(new File(context.getFilesDir(), CLASSIC_TOKEN_FILE));
    }

}
