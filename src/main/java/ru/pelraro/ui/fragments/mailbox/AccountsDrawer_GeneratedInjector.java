/*
 * Generated Hilt entry point that a component implements so it can inject the fields of an
 * AccountsDrawer.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point Hilt uses to inject AccountsDrawer.
 */
@OriginatingElement(topLevelClass = AccountsDrawer.class)
@InstallIn({})
@GeneratedEntryPoint
public interface AccountsDrawer_GeneratedInjector {
  void injectAccountsDrawer(AccountsDrawer accountsDrawer);
}
