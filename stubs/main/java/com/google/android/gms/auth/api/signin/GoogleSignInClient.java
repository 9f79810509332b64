// Stand-in for Google Play services' GoogleSignInClient (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
  /**
   * Always succeeds and signs the local account in when none is, where Play services fails without
   * an earlier sign-in.
   */
  public Task<GoogleSignInAccount> silentSignIn() {
    if (GoogleSignIn.signedIn == null) GoogleSignIn.signedIn = new GoogleSignInAccount();
    return new Task<>(GoogleSignIn.signedIn);
  }

  public Task<Void> signOut() {
    GoogleSignIn.signedIn = null;
    return new Task<>(null);
  }
}
