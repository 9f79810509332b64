package com.prirovik;

public final class R {
  private R() {
  }
}
