/*
 * Runnable that, when run, calls LogoAlphaKeyboardListener.showLogo on the listener it was built
 * with.
 */
package ru.pelraro.ui.auth.universal;

public final class LogoAlphaKeyboardRunnable implements Runnable {
  public final LogoAlphaKeyboardListener listener;

  public LogoAlphaKeyboardRunnable(LogoAlphaKeyboardListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    LogoAlphaKeyboardListener.showLogo(listener);
  }
}
