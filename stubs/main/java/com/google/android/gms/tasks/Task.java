// Stand-in for Google Play services' Task: here every task is already complete.
package com.google.android.gms.tasks;

public class Task<T> {
  private final T result;

  public Task(T result) {
    this.result = result;
  }

  public T getResult() {
    return result;
  }
}
