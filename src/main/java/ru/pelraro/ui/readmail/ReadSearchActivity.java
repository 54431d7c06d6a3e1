/*
 * Reading activity for messages found by a search. The accessor fragment is built from the
 * MailboxSearch carried in the launch intent's extra_search extra, and the header it is given is
 * ignored. The tablet layout is turned off when the extras show a launch from the search screen.
 */
package ru.pelraro.ui.readmail;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadSearchMailsAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(
   logLevel = Level.D,
   logTag = "ReadSearchActivity"
)
@AndroidEntryPoint
public class ReadSearchActivity extends Hilt_ReadSearchActivity {
   /**
    * Returns false when there is no intent, no extras, or no extra_from_search_activity flag.
    */
   private boolean isOpenedFromSearchActivity() {
      Bundle extras;
      if (this.getIntent() == null) {
         extras = null;
      } else {
         extras = this.getIntent().getExtras();
      }

      boolean fromSearch;
      if (extras != null && extras.getBoolean("extra_from_search_activity")) {
         fromSearch = true;
      } else {
         fromSearch = false;
      }

      return fromSearch;
   }

   @Override
   protected ReadMailsAccessorFragment createReadMailsAccessorFragment(HeaderInfo headerInfo) {
      return ReadSearchMailsAccessorFragment.newInstance(this.getMailboxSearch());
   }

   public MailboxSearch getMailboxSearch() {
      // Assumes the launch intent carries extra_search; the cast fails if the extra has another
      // type.
      return (MailboxSearch)this.getIntent().getSerializableExtra("extra_search");
   }

   /**
    * Uses the tablet layout only when the superclass allows it and the activity was not opened
    * from search.
    */
   @Override
   protected boolean isTabletLayout() {
      boolean tablet;
      if (super.isTabletLayout() && !this.isOpenedFromSearchActivity()) {
         tablet = true;
      } else {
         tablet = false;
      }

      return tablet;
   }
}
