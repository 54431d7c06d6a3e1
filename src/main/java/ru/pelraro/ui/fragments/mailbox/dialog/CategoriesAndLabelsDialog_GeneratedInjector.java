/*
 * Hilt entry point in the fragment component. inject() in the Hilt base class casts the generated
 * component to this type and calls it to fill the dialog's injected members.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = CategoriesAndLabelsDialog.class
)
@GeneratedEntryPoint
public interface CategoriesAndLabelsDialog_GeneratedInjector {
  void injectCategoriesAndLabelsDialog(CategoriesAndLabelsDialog categoriesAndLabelsDialog);
}
