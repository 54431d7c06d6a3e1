/*
 * Base activity for reading mail. It keeps the current header state across restarts, hands launch
 * intents to an ack push handler, and reports message views to analytics. Subclasses supply the
 * current HeaderInfo, and the getters here turn it into account, message id, folder and category
 * strings, using empty or null values when no header exists. A single nested listener removes
 * duplicate analytics events by remembering, for each event id, the last mail id it reported. It
 * is attached to the current mail view fragment while the activity is resumed and when a message
 * is shown, and detached on pause.
 */
package ru.pelraro.ui.readmail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.event.RefreshFolderEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.fragments.mailbox.AnalyticEvent;
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.push.AckPushProxyHandler;
import ru.pelraro.util.push.ack.AckPushHandler;

public abstract class ReadAnalyticsActivity extends AccessActivity implements CurrentMailViewFragmentInterface {
   /**
    * Created in onCreate; onNewIntent uses it without a null check, so it relies on onCreate
    * having run first.
    */
   private AckPushHandler ackPushHandler;
   /**
    * Restored in onCreate from the saved bundle when there is one, otherwise from the launch
    * intent. It is written back in onSaveInstanceState under the same key.
    */
   private HeaderInfoState headerInfoState;
   /**
    * One listener per activity, created in the constructor. Its handled-event map lives as long as
    * the activity, so duplicate suppression carries across pause and resume.
    */
   private final ReadAnalyticsActivity.AnalyticsEventListener analyticsListener;

   public ReadAnalyticsActivity() {
      this.analyticsListener = new ReadAnalyticsActivity.AnalyticsEventListener();
   }

   /**
    * Returns an empty string rather than null when no header is loaded; reportMessageShown passes
    * it straight to onMessageShowed.
    */
   @NotNull
   @Keep
   public String getCurrentAccount() {
      HeaderInfo headerInfo = this.getHeaderInfo();
      String account;
      if (headerInfo == null) {
         account = "";
      } else {
         account = headerInfo.getAccountName();
      }

      return account;
   }

   /**
    * Non-null wrapper over getMailMessageId, used for the analytics call.
    */
   @NotNull
   @Keep
   public String getCurrentMailIdOrEmpty() {
      String mailId = this.getMailMessageId();
      if (mailId == null) {
         mailId = "";
      }

      return mailId;
   }

   /**
    * Returns the name of the header's transaction category. The result is an empty string both
    * when there is no header and when the category carries no transaction info.
    */
   @NotNull
   @Keep
   private String getCurrentMessageCategory() {
      HeaderInfo headerInfo = this.getHeaderInfo();
      String category;
      if (headerInfo != null) {
         MailItemTransactionCategory.TransactionInfo transactionInfo = headerInfo.getMailCategory().getTransactionInfo();
         if (transactionInfo != null) {
            category = transactionInfo.getName();
            return category;
         }
      }

      category = "";
      return category;
   }

   /**
    * Maps the folder id to a fixed label by testing the contextual folder kinds in order, and the
    * first match wins; a folder that passes isSocials reports social whatever the later tests say.
    * It needs a non-null header, because getHeaderInfo() is dereferenced directly.
    */
   @Keep
   private String getMailCategory() {
      long folderId = this.getHeaderInfo().getFolderId();
      String category;
      if (ContextualMailBoxFolder.isSocials(folderId)) {
         category = "social";
         return category;
      } else if (ContextualMailBoxFolder.isDiscounts(folderId)) {
         category = "discounts";
         return category;
      } else if (ContextualMailBoxFolder.isMailings(folderId)) {
         category = "lists";
         return category;
      } else if (ContextualMailBoxFolder.isToMyself(folderId)) {
         category = "to_myself";
         return category;
      } else if (ContextualMailBoxFolder.isOfficialNews(folderId)) {
         category = "official_news";
         return category;
      } else {
         return ContextualMailBoxFolder.isReceipts(folderId) ? "receipts" : "notSpecified";
      }
   }

   /**
    * Chooses among five labels. When threads are enabled for the active login, a meta folder gives
    * threadmetathread and any other folder gives thread. Otherwise an incoming folder gives inbox,
    * then a meta folder gives metathread, and the rest give other. Like getMailCategory, it needs
    * a non-null header.
    */
   @Keep
   private String getMailFolderCategory() {
      long folderId = this.getHeaderInfo().getFolderId();
      String login = this.getCommonDataManager().getActiveLogin();
      if (ThreadPreferenceActivity.isThreadsEnabledForLogin(this, login)) {
         return ContextualMailBoxFolder.isMetaFolder(folderId) ? "threadmetathread" : "thread";
      } else {
         return ContextualMailBoxFolder.isIncoming(folderId) ? "inbox" : (ContextualMailBoxFolder.isMetaFolder(folderId) ? "metathread" : "other");
      }
   }

   /**
    * Returns null when there is no current fragment or the fragment has no AMP change listener;
    * reportMessageShown turns null into an empty string.
    */
   @Keep
   private String getTrustedUrlName() {
      MailViewFragment fragment = this.getCurrentMailView();
      String trustedUrlName = null;
      if (fragment != null) {
         if (fragment.getAmpChangeListener() != null) {
            trustedUrlName = fragment.getAmpChangeListener().getTrustedUrlName();
         }
      }

      return trustedUrlName;
   }

   /**
    * Returns false when no mail view fragment is current.
    */
   @Keep
   private boolean isAMP() {
      MailViewFragment fragment = this.getCurrentMailView();
      boolean amp;
      if (fragment != null && fragment.isAmpMessage()) {
         amp = true;
      } else {
         amp = false;
      }

      return amp;
   }

   /**
    * Subclass hook for the current header. The getters here treat null as no message loaded,
    * except getMailCategory and getMailFolderCategory, which dereference it directly.
    */
   protected abstract HeaderInfo getHeaderInfo();

   @Nullable
   public String getMailMessageId() {
      HeaderInfo headerInfo = this.getHeaderInfo();
      String mailMessageId;
      if (headerInfo == null) {
         mailMessageId = null;
      } else {
         mailMessageId = headerInfo.getMailMessageId();
      }

      return mailMessageId;
   }

   public HeaderInfoState getHeaderInfoState() {
      return this.headerInfoState;
   }

   /**
    * A missing header counts as unread: the result is true only for a present header whose isNew()
    * is false.
    */
   @Keep
   protected boolean isCurrentHeaderRead() {
      HeaderInfo headerInfo = this.getHeaderInfo();
      boolean read;
      if (headerInfo != null && !headerInfo.isNew()) {
         read = true;
      } else {
         read = false;
      }

      return read;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Called before super.onCreate, so it comes ahead of any setup the superclass does.
      DarkThemeUtils.ensureWebViewReady(this);
      super.onCreate(savedInstanceState);
      this.ackPushHandler = new AckPushProxyHandler(this);
      // The launch intent is offered to the ack handler here; onNewIntent repeats this for later
      // intents.
      this.ackPushHandler.handleAckPushIntent(this.getIntent());
      // Saved state takes precedence over the intent extra, so a recreated activity keeps the
      // header state it had, not the one it was launched with.
      if (savedInstanceState != null) {
         this.setHeaderInfoState((HeaderInfoState)savedInstanceState.getParcelable("current_header_state"));
      } else {
         this.setHeaderInfoState((HeaderInfoState)this.getIntent().getParcelableExtra("current_header_state"));
      }

      // Binds the listener to this activity; before this, onAnalyticsEvent drops events because
      // its activity is null.
      this.analyticsListener.setActivity(this);
   }

   @Override
   public void refreshFolder(MailBoxFolder folder) {
      this.onAccessEvent(new RefreshFolderEvent(this.getAccessFragment(), folder));
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.ackPushHandler.handleAckPushIntent(this.getIntent());
   }

   @Override
   protected void onPause() {
      super.onPause();
      MailViewFragment fragment = this.getCurrentMailView();
      if (fragment != null) {
         // Detaching while paused keeps a hidden fragment from reporting events; onResume attaches
         // the listener again.
         fragment.setAnalyticsEventListener(null);
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      MailViewFragment fragment = this.getCurrentMailView();
      if (fragment != null) {
         fragment.setAnalyticsEventListener(this.analyticsListener);
      }

   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // Stored under the same key that onCreate reads back.
      super.onSaveInstanceState(outState);
      outState.putParcelable("current_header_state", this.headerInfoState);
   }

   /**
    * Does nothing without a header. Otherwise it clears stale dedup entries for three events,
    * attaches the listener to the current view, and sends one message-shown event. Fallbacks keep
    * every string argument non-null.
    */
   protected void reportMessageShown() {
      HeaderInfo headerInfo = this.getHeaderInfo();
      if (headerInfo != null) {
         String mailMessageId = headerInfo.getMailMessageId();
         // An entry is removed only when it was recorded for a different mail. Example: a scroll
         // was recorded for message A and B is now shown, so the entry goes and B's first scroll
         // is reported. If A is shown again, the entry stays and A's scroll remains suppressed.
         this.analyticsListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SCROLL, mailMessageId);
         this.analyticsListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mailMessageId);
         this.analyticsListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_REMINDER_SHOWN, mailMessageId);
         // Attaches the listener to whichever view is current at this point, independent of
         // onResume.
         this.getCurrentMailView().setAnalyticsEventListener(this.analyticsListener);
         String trustedUrlName = this.getTrustedUrlName();
         MailAppDependencies.analytics(this.getApplicationContext()).onMessageShowed(this.isPushLaunch(), this.isCurrentHeaderRead(), trustedUrlName == null ? "" : trustedUrlName, this.getCurrentMailIdOrEmpty(), this.getCurrentAccount(), this.getMailFolderCategory(), this.getMailCategory(), this.getCurrentMessageCategory(), this.isAMP());
      }
   }

   public void setHeaderInfoState(HeaderInfoState headerInfoState) {
      this.headerInfoState = headerInfoState;
   }

   /**
    * Duplicate-suppression state for analytics. The map holds, for each event id, the mail id last
    * reported, so an event fires once per message until a reset or another message's event
    * replaces the entry.
    */
   private static class AnalyticsEventListener implements ru.pelraro.ui.fragments.mailbox.AnalyticsEventListener {
      private static final long serialVersionUID = -6841933225888606617L;
      @Nullable
      private transient ReadAnalyticsActivity activity;
      @NotNull
      private Map<AnalyticEventId, String> mHandledAnalyticsEvents = new HashMap();

      @Nullable
      public ReadAnalyticsActivity getActivity() {
         return this.activity;
      }

      @Override
      public boolean isEventHappened(@NotNull AnalyticEventId eventId, @Nullable String mailId) {
         // True only when the recorded mail id equals the given one. A null mailId never matches,
         // because onAnalyticsEvent never records null.
         String handledMailId = this.mHandledAnalyticsEvents.get(eventId);
         return handledMailId != null && handledMailId.equals(mailId);
      }

      @Override
      public void onAnalyticsEvent(@NotNull AnalyticEventId eventId, @NotNull AnalyticEvent event, @Nullable String mailId) {
         // Reports only when an activity is bound, the mail id is non-null, and the id differs
         // from the one recorded for this event. The map is updated before sending. Example:
         // scroll for A is sent, a second scroll for A is skipped, and scroll for B is sent and
         // replaces A.
         String handledMailId = this.mHandledAnalyticsEvents.get(eventId);
         if (this.activity != null && mailId != null && !TextUtils.equals(handledMailId, mailId)) {
            this.mHandledAnalyticsEvents.put(eventId, mailId);
            event.sendAnalytics(this.activity);
         }

      }

      @Override
      public void resetAnalyticsEventState(@NotNull AnalyticEventId eventId, @Nullable String mailId) {
         // Resetting with the recorded id, or when nothing is recorded, changes nothing. A null
         // mailId clears any existing entry, since it never equals a recorded id.
         String handledMailId = this.mHandledAnalyticsEvents.get(eventId);
         if (handledMailId != null && !TextUtils.equals(handledMailId, mailId)) {
            this.mHandledAnalyticsEvents.remove(eventId);
         }

      }

      public void setActivity(@Nullable ReadAnalyticsActivity activity) {
         this.activity = activity;
      }
   }
}
