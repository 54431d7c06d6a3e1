/*
 * Hilt base for ReadSearchActivity that delays member injection until the activity's context
 * exists. The constructor registers a context-available listener, and when the context arrives
 * inject() casts this activity to its generated component holder and asks the ReadSearchActivity
 * entry point to fill in its members.
 */
package ru.pelraro.ui.readmail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ReadSearchActivity extends ReadActivity {
   private boolean injected11 = false;

   Hilt_ReadSearchActivity() {
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ReadSearchActivity.this.inject();
         }
      });
   }

   @Override
   protected void inject() {
      // The flag makes repeated inject() calls a no-op after the first, so members are injected
      // only once.
      if (!this.injected11) {
         this.injected11 = true;
         ((ReadSearchActivity_GeneratedInjector)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectReadSearchActivity((ReadSearchActivity)UnsafeCasts.unsafeCast(this));
      }

   }
}
