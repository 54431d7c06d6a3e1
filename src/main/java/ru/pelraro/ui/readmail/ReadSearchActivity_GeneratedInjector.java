package ru.pelraro.ui.readmail;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface ReadSearchActivity_GeneratedInjector {
   /**
    * Injection entry point called by the generated base class with this activity.
    */
   void injectReadSearchActivity(ReadSearchActivity activity);
}
