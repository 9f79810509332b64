package com.priretor;

public final class R {
  private R() {
  }
}
