package com.solvotor;

public final class R {
  private R() {
  }
}
