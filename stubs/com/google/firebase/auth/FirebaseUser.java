// Stand-in for Firebase Auth: the signed-in user, built from an entry of the "accounts"
// array of the local JSON store. It is also its own (single) provider profile.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String email;
    private final String displayName;

    FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** Always null: the store keeps no photos. */
    @Override
    public Uri getPhotoUrl() {
        return null;
    }

    /** One profile per user: the user itself. */
    public List<UserInfo> getProviderData() {
        return Collections.<UserInfo>singletonList(this);
    }
}
