package com.cylero;

public final class R {
  private R() {
  }
}
