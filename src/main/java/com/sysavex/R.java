package com.sysavex;

public final class R {
  private R() {
  }
}
