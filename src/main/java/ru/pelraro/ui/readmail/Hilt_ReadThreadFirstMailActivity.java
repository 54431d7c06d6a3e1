/*
 * Hilt base for ReadThreadFirstMailActivity that delays member injection until the activity's
 * context exists. The constructor registers a context-available listener, and when the context
 * arrives inject() casts this activity to its generated component holder and asks the
 * ReadThreadFirstMailActivity entry point to fill in the subclass's members.
 */
package ru.pelraro.ui.readmail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.ReadThreadMailsActivity;

abstract class Hilt_ReadThreadFirstMailActivity extends ReadThreadMailsActivity {
   private boolean injected = false;

   Hilt_ReadThreadFirstMailActivity() {
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ReadThreadFirstMailActivity.this.inject();
         }
      });
   }

   @Override
   protected void inject() {
      // The flag makes repeated inject() calls a no-op after the first, so the entry point is
      // invoked only once per activity instance.
      if (!this.injected) {
         this.injected = true;
         ((ReadThreadFirstMailActivity_GeneratedInjector)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectReadThreadFirstMailActivity((ReadThreadFirstMailActivity)UnsafeCasts.unsafeCast(this));
      }

   }
}
