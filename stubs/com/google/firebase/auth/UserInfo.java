// Stand-in for Firebase Auth: a provider profile of a signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {

    String getDisplayName();

    Uri getPhotoUrl();
}
