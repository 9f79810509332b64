// Stand-in for the display-mask library of dual-screen devices (com.microsoft.device.display), which
// the device has and no registry serves. Called members only. The device's hinge is the
// displaymask.hinge system property, "left,top,right,bottom" in pixels of the display as it is
// turned now (none when unset); like the device, it is answered only while the app's window covers
// it, relative to that window.
package com.microsoft.device.display;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.List;

public final class DisplayMask {
  private final Context context;

  private DisplayMask(Context context) {
    this.context = context;
  }

  public static DisplayMask fromResourcesRect(Context context) {
    return new DisplayMask(context);
  }

  /** The hinge's rect in the app window, or none while the window is on one screen. */
  public List<Rect> getBoundingRectsForRotation(int rotation) {
    List<Rect> rects = new ArrayList<>();
    String hinge = System.getProperty("displaymask.hinge", "");
    if (hinge.isEmpty()) return rects;
    String[] edges = hinge.split(",");
    Rect rect = new Rect(Integer.parseInt(edges[0].trim()), Integer.parseInt(edges[1].trim()),
        Integer.parseInt(edges[2].trim()), Integer.parseInt(edges[3].trim()));
    Rect window = context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
    if (window.contains(rect)) {
      rect.offset(-window.left, -window.top);
      rects.add(rect);
    }
    return rects;
  }
}
