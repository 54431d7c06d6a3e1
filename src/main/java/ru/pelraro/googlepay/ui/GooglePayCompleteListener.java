/*
 * Hands each completed Task, together with the stored manager and callback, to the static
 * GooglePayManager.onTaskComplete, so this listener holds no logic of its own.
 */
package ru.pelraro.googlepay.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function0;

public final class GooglePayCompleteListener implements OnCompleteListener {
  public final GooglePayManager manager;

  public final Function0 callback;

  public GooglePayCompleteListener(GooglePayManager manager, Function0 callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task task) {
    GooglePayManager.onTaskComplete(manager, callback, task);
  }
}
