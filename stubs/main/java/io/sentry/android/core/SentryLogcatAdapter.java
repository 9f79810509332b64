// Stand-in for sentry-android's SentryLogcatAdapter (served only as an AAR): logs through
// android.util.Log and leaves a Sentry breadcrumb, as the real adapter does.
package io.sentry.android.core;

import android.util.Log;
import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryLevel;

public final class SentryLogcatAdapter {
  private SentryLogcatAdapter() {
  }

  private static void breadcrumb(String tag, String msg, SentryLevel level, Throwable tr) {
    Breadcrumb breadcrumb = new Breadcrumb();
    breadcrumb.setCategory("Logcat");
    breadcrumb.setMessage(msg);
    breadcrumb.setLevel(level);
    breadcrumb.setData("tag", tag);
    if (tr != null) {
      breadcrumb.setData("throwable", tr.getMessage());
    }
    Sentry.addBreadcrumb(breadcrumb);
  }

  public static int w(String tag, String msg) {
    breadcrumb(tag, msg, SentryLevel.WARNING, null);
    return Log.w(tag, msg);
  }

  public static int e(String tag, String msg, Throwable tr) {
    breadcrumb(tag, msg, SentryLevel.ERROR, tr);
    return Log.e(tag, msg, tr);
  }
}
