// Stand-in for Google Play services' GoogleAuthUtil: an OAuth token for the local account (see
// GoogleSignIn); no real authentication. The token names its scopes, so that the Drive stand-in can
// tell what it grants.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

public final class GoogleAuthUtil {
  private GoogleAuthUtil() {
  }

  public static String getToken(Context context, Account account, String scope) {
    return "standin-" + Integer.toHexString((account.name + " " + scope).hashCode()) + "." + scope.replace(' ', ',');
  }
}
