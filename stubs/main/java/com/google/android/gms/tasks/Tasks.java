// Stand-in for Google Play services' Tasks (see Task).
package com.google.android.gms.tasks;

public final class Tasks {
  private Tasks() {
  }

  public static <T> T await(Task<T> task) {
    return task.getResult();
  }
}
