// Stand-in for Google sign-in (not to be had here): the device is signed in to one Google
// account, whose id is made once and kept in the stand-in's own preferences file.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleSignIn {

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gms_signin", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
            sp.edit().putString("id", id).commit();
        }
        return new GoogleSignInAccount(id, "user" + id + "@gmail.com");
    }
}
