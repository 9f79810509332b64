// Stand-in for Google Play services' GoogleSignInAccount (see GoogleSignIn): the local account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
  private final Account account = new Account("standin.user@example.com", "com.google");

  public String getEmail() { return account.name; }
  public String getDisplayName() { return "Stand-in User"; }
  public String getId() { return "100000000000000000001"; }
  public Account getAccount() { return account; }
}
