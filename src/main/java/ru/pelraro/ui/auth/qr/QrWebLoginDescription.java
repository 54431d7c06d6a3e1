/*
 * Serves as an assertion description. When asked to describe itself, it passes the captured
 * activity, the uninitialized-property exception and the visitor to a static method of
 * QrWebLoginActivity, which produces the description.
 */
package ru.pelraro.ui.auth.qr;

import kotlin.UninitializedPropertyAccessException;

import ru.pelraro.util.asserter.Asserter;

public final class QrWebLoginDescription implements Asserter.Description {
  public final QrWebLoginActivity activity;
  public final UninitializedPropertyAccessException exception;

  public QrWebLoginDescription(QrWebLoginActivity activity, UninitializedPropertyAccessException exception) {
    this.activity = activity;
    this.exception = exception;
  }

  @Override
  public final void describe(Visitor visitor) {
    QrWebLoginActivity.describeUninitializedProperty(activity, exception, visitor);
  }
}
