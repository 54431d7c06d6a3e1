/*
 * Thread reader pinned to the first message. The first time the pager adapter has items, it makes
 * item 0 the current header. Page scrolling is disabled, so the pager stays there.
 */
package ru.pelraro.ui.readmail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(
   logLevel = Level.D,
   logTag = "ReadThreadFirstMailActivity"
)
@AndroidEntryPoint
public class ReadThreadFirstMailActivity extends Hilt_ReadThreadFirstMailActivity {
   private boolean firstMailSelected = false;

   @Override
   protected void syncPagerWithAdapter() {
      this.checkAdapterInitialized();
      // The flag limits the selection to the first sync that finds items; later syncs keep
      // whatever header is current.
      if (!this.firstMailSelected && this.getPagerAdapter().getRegularAdapter().getAdapter().getItemCount() > 0) {
         this.firstMailSelected = true;
         this.setCurrentHeader(HeaderInfoBuilder.fromMessage((MailMessage)this.getPagerAdapter().getRegularAdapter().getAdapter().getItemAt(0)));
      }

      // Runs after the header is set, so the superclass sync sees the first message as current.
      super.syncPagerWithAdapter();
   }

   @Override
   protected void configurePager(ScrollableViewPager pager) {
      super.configurePager(pager);
      pager.disableScrolling();
   }
}
