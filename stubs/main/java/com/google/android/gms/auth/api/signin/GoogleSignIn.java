// Stand-in for Google Play services' sign-in (served only as an AAR, and it needs a Google server):
// the device has one local Google account, which silent sign-in signs into; no real authentication.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
  static volatile GoogleSignInAccount signedIn;

  private GoogleSignIn() {
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return signedIn;
  }

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }
}
