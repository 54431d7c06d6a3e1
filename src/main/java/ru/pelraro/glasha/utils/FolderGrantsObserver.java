/*
 * Passes each emitted value, cast unchecked to List, together with the stored account to
 * FolderGrantsManager.rebuildCaches.
 */
package ru.pelraro.glasha.utils;

import androidx.lifecycle.Observer;

import java.util.List;

public final class FolderGrantsObserver implements Observer{
  public final String account;

  public FolderGrantsObserver(String accountEmail) {
    this.account = accountEmail;
  }

  @Override
  public final void onChanged(Object object) {
    FolderGrantsManager.rebuildCaches(account, (List) object);
  }
}
