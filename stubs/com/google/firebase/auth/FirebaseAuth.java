// Stand-in for Firebase Auth: a plain local sign-in service. Accounts come from the
// "accounts" array (email, password, optional displayName) of the JSON store named by the
// system property comptalec.store. Sign-in results arrive later, on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseNetworkException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /**
     * Held only in memory, so the sign-in is lost when the process ends, unlike Firebase Auth,
     * which keeps the signed-in user across app restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Checks the account against the store on the main thread (posted, so never before the
     * caller has added its listeners); on success the user becomes the current user.
     */
    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseUser user = checkAccount(email, password);
                    currentUser = user;
                    source.setResult(new AuthResult(user));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    private static FirebaseUser checkAccount(String email, String password) throws Exception {
        JsonArray accounts;
        try {
            String path = System.getProperty("comptalec.store");
            if (path == null) {
                throw new IOException("system property comptalec.store is not set");
            }
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            accounts = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("accounts");
            if (accounts == null) {
                throw new IOException("no accounts in " + path);
            }
        } catch (Exception e) {
            // Any failure to find, read or parse the store reaches the caller as a
            // FirebaseNetworkException, the type Firebase Auth uses for failures to reach its
            // servers.
            throw new FirebaseNetworkException("The sign-in service can't be reached: " + e.getMessage());
        }
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            String accountEmail = stringOrNull(account, "email");
            if (email != null && email.equalsIgnoreCase(accountEmail)) {
                if (password == null || !password.equals(stringOrNull(account, "password"))) {
                    throw new FirebaseAuthInvalidCredentialsException(
                            "The password is invalid for " + email);
                }
                return new FirebaseUser(accountEmail, stringOrNull(account, "displayName"));
            }
        }
        throw new FirebaseAuthInvalidUserException("There is no user record for " + email);
    }

    private static String stringOrNull(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
