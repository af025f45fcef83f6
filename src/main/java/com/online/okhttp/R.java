package com.online.okhttp;

public final class R {
  private R() {
  }

}
