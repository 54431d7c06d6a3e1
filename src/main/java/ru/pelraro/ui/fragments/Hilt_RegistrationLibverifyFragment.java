package ru.pelraro.ui.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.registration.ui.RegistrationMailRuFragment;

/**
 * Hilt base for RegistrationLibverifyFragment. The context wrapping and the attach hooks come from
 * RegistrationMailRuFragment's Hilt base; this one injects the subclass's own fields once, through
 * its own entry point.
 */
public abstract class Hilt_RegistrationLibverifyFragment extends RegistrationMailRuFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RegistrationLibverifyFragment_GeneratedInjector) ((GeneratedComponentManagerHolder)
              UnsafeCasts.unsafeCast(this))
              .generatedComponent())
          .injectRegistrationLibverifyFragment(UnsafeCasts.unsafeCast(this));
    }
  }
}
