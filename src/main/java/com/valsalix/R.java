package com.valsalix;

public final class R {
  private R() {
  }
}
