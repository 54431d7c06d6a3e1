/*
 * Presents the endless mail list as a pager of fragments. There is one MailViewFragment per header
 * and a PendingMailViewFragment as the last page while the list keeps appending. When the current
 * header is not in the list, it gets one extra page at headerIndex. Page positions map to list
 * positions through getWrappedPosition, which steps over that extra page. Destroyed fragments are
 * collected and removed only in finishUpdate, so instantiateItem in the same pass can take them
 * back; notifyDataSetChanged calls between startUpdate and finishUpdate are held and replayed
 * once. List changes reach the pager through an observer that stays subscribed while the pager
 * itself has observers.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemShortDescriptionVisitor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PendingMailViewFragment;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "EndlessViewPagerAdapter")
public class EndlessViewPagerAdapter extends FragmentPagerAdapter {

    private static final Log logger = Log.getLog(EndlessViewPagerAdapter.class);

    private final FragmentManager fragmentManager;
    private final EndlessAdapterLoader adapterLoader;

    @NotNull
    private final EndlessRegularAdapter<BaseMailMessagesAdapter<?>> regularAdapter;
    /**
     * True between startUpdate and finishUpdate; notifications in that window are deferred.
     */
    private boolean isNotifyPending;
    /**
     * Set when a notification was deferred, so finishUpdate replays a single notification however
     * many came in.
     */
    private boolean hasPendingNotify;
    /**
     * Insertion-ordered and free of duplicates, so a fragment destroyed twice in one pass is
     * removed once, in the order destroyed.
     */
    private final Set<Fragment> destroyedFragments = new LinkedHashSet<>();

    /**
     * Number of pager observers; the list observer is attached at the first and detached at the
     * last.
     */
    private int observerCount = 0;
    /**
     * Page that shows currentHeader as an extra page, or -1 when there is none.
     */
    private int headerIndex = 0;

    @Nullable
    private HeaderInfo currentHeader;

    private final Context appContext;

    public EndlessViewPagerAdapter(Context context,
                                   FragmentManager fm,
                                   HeaderInfo currentHeader,
                                   BaseMailMessagesAdapter<?> adapter,
                                   EndlessAdapterLoader.AdapterListener adapterListener) {
        super(fm);
        // Only the application context is kept; it is used for error reports.
        this.appContext = context.getApplicationContext();
        this.fragmentManager = fm;
        // The list displays the banners wrapper while getAdapter still returns the plain mail
        // adapter.
        this.regularAdapter = new EndlessRegularAdapter<>(context, new BannersAdapterWrapper(adapter), adapter);
        this.adapterLoader = new EndlessAdapterLoaderImpl(regularAdapter, adapter, adapterListener);
        this.currentHeader = currentHeader;
        // Must run after regularAdapter is set, since calculateHeaderIndex reads its items.
        headerIndex = calculateHeaderIndex();
    }

    public static void finishPendingTransactions(EndlessViewPagerAdapter adapter) {
        adapter.executePendingTransactions();
    }

    /**
     * Delete from fragment list destroyed fragments, which can be recycled.
     * @param container ViewPager in which item is created
     * @param position position of the item
     */
    private void removeDestroyedFragment(View container, int position) {
        // Same id FragmentPagerAdapter uses to tag the fragment, so the lookup finds the fragment
        // instantiateItem just returned.
        final long itemId = getItemId(position);

        final String name = makeFragmentName(container.getId(), itemId);
        final Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            logger.d("deleteFromDestroyList, object = " + fragment);
            // A reused fragment must leave the set, or finishUpdate would remove a page that is
            // being shown.
            destroyedFragments.remove(fragment);
        }
    }

    /**
     * Add destroyable fragment to the set.
     * Real destruction happens in method finishUpdate()
     * @param fragment fragment that has been destroyed
     */
    private void addDestroyedFragment(Fragment fragment) {
        logger.d("destroyItem, object = " + fragment);
        destroyedFragments.add(fragment);
    }

    /**
     * Removes the collected destroyed fragments from the FragmentManager.
     * Called from finishUpdate(), after instantiateItem() could take back fragments that are reused.
     */
    private void commitDestroyedFragments() {
        // Transactions cannot run on a destroyed manager; the set is then left as is.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : destroyedFragments) {
            transaction.remove(fragment);
            logger.d("finishUpdate, remove fragment from fragment manager, fragment = " + fragment);
        }
        destroyedFragments.clear();
        // Allowing state loss lets the removal go through even after the host's state has been
        // saved.
        transaction.commitAllowingStateLoss();

        // The runnable runs later on the main thread, not inside this update pass.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new EndlessPagerRunnable(this));

        // The pass is over, so isNotifyPending is cleared first and a deferred notification, if
        // any, then goes to the pager instead of being deferred again.
        isNotifyPending = false;
        if (hasPendingNotify) {
            hasPendingNotify = false;
            this.notifyDataSetChanged();
        }
    }

    private int calculateHeaderIndex() {
        // No current header means no extra page.
        if (currentHeader == null) {
            return -1;
        }
        int newHeaderIndex = -1;
        // An empty list, or one holding only the pending footer, puts the current header at page
        // 0.
        if (regularAdapter.getItemCount() != 0
                && !(regularAdapter.getItemCount() == 1 && regularAdapter.isKeepOnAppending())) {
            // binarySearch returns -(insertion point) - 1 when not found, so ~ gives the insertion
            // point: a result of -3 becomes page 2, and list items from 2 onward move one page
            // right.
            int headerIndex = findHeaderIndex(regularAdapter.getAdapter().filterByClass(MailItem.class), currentHeader);
            // a header that is already in the list needs no extra page
            newHeaderIndex = headerIndex >= 0 ? -1 : ~headerIndex;
        } else {
            newHeaderIndex = 0;
        }
        return newHeaderIndex;
    }

    public static int findHeaderIndex(List<? extends MailItem> headers, final HeaderInfo searchedHeader) {
        // Compares o2 to o1, so the list must be sorted by message id in descending order for the
        // search result to be valid.
        return Collections.binarySearch(headers, searchedHeader, new Comparator<MailMessageId>() {
            @Override
            public int compare(MailMessageId o1, MailMessageId o2) {
                        return o2.getMailMessageId().compareTo(o1.getMailMessageId());
                    }

        });
    }

    private boolean isLastPosition(int position) {
       // The last page, which is the pending page while the list keeps appending.
       return position == getCount() - 1;
    }

    private void executePendingTransactions() {
         // Skipped once the manager is destroyed.
         if (!fragmentManager.isDestroyed()) {
            fragmentManager.executePendingTransactions();
         }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Super detaches the fragment; its removal from the manager waits for finishUpdate.
        super.destroyItem(container, position, object);
        final Fragment fragment = (Fragment)object;
        addDestroyedFragment(fragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        final Fragment fragment = (Fragment) object;
        addDestroyedFragment(fragment);
    }

    @Override
    public void finishUpdate(View container) {
        super.finishUpdate(container);
        commitDestroyedFragments();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // Each step is wrapped separately and failures are reported, not thrown, so a failure
            // in super still lets destroyed fragments be removed and the deferred notification be
            // sent.
            super.finishUpdate(container);
        } catch (Exception ex) {
            Assertions.createFor(appContext, "EndlessViewPagerAdapter-super")
                    .reportError("Exception in EndlessViewPagerAdapter.super.finishUpdate", ex,
                            Descriptions.fromContext(appContext));
        }

        try {
            commitDestroyedFragments();
        } catch (Exception ex) {
            Assertions.createFor(appContext, "EndlessViewPagerAdapter-internal")
                    .reportError("Exception in EndlessViewPagerAdapter.finishUpdate", ex,
                            Descriptions.fromContext(appContext));
        }
    }

    @Override
    public int getCount() {
        // One more page than list items when the current header has its own page.
        return headerIndex == -1 ? regularAdapter.getItemCount() : regularAdapter.getItemCount() + 1;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // Every page request may trigger loading more, using the list position rather than the
        // page position.
        adapterLoader.checkLoadMore(getWrappedPosition(position));
        // The pending page exists only while the list keeps appending; otherwise the last page is
        // a normal mail.
        if (regularAdapter.isKeepOnAppending() && isLastPosition(position)) {
            logger.d("getItem, position = " + position + " PendingMailViewFragment");
            return new PendingMailViewFragment();
        } else {
            logger.d("getItem, position = " + position);
            return MailViewFragment.newInstance(getHeaderInfo(position));
        }
    }

    @Override
    public long getItemId(int position) {
        logger.d("getItemId, position" + position);
        if (regularAdapter.isKeepOnAppending() && isLastPosition(position)) {
            // A fixed id for the pending page; mail pages use the hash of their message id, so a
            // page keeps its fragment tag when positions shift.
            return -2;
        } else {
            return getHeaderInfo(position).getMailMessageId().hashCode();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof PendingMailViewFragment) {
            // The pending page is dropped on every data change and built again.
            return POSITION_NONE;
        } else {
            final MailViewFragment fragment = (MailViewFragment) object;
            final HeaderInfo headerInfo = fragment.getHeaderInfo();
            if (headerInfo == null) {
                return POSITION_NONE;
            } else {
                // Mail pages move to wherever their id now sits, or are dropped when the id is
                // gone.
                int position = findPositionById(headerInfo.getMailMessageId());
                return position == -1 ? POSITION_NONE : position;
            }
        }
    }

    @Nullable
    public String getCurrentMailMessageId() {
        return currentHeader == null ? null : currentHeader.getMailMessageId();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        final Object fragment = super.instantiateItem(container, position);
        // Takes the fragment back out of the destroyed set when this pass reuses it.
        removeDestroyedFragment(container, position);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Object fragment = super.instantiateItem(container, position);
        removeDestroyedFragment(container, position);
        return fragment;
    }

    /**
     * The letter list behind the pager, whose items the pages show.
     */
    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getEndlessAdapter() {
        return regularAdapter;
    }

    public int getCurrentHeaderPosition() {
        // Gives -1 when there is no current header or it is not found among the pages.
        return findPositionById(getCurrentMailMessageId());
    }

    @NotNull
    public HeaderInfo getHeaderInfo(int position) {
        // The pending footer page has no header, so positions at or after getHeadersCount are
        // rejected.
        if (position >= getHeadersCount() || position < 0) {
            throw new IllegalArgumentException("Check that 0<=position position < getHeadersCount(), position = " + position
                    + ", isKeepOnAppending = " + regularAdapter.isKeepOnAppending()
                    + ", count = " + getCount() + ", getCurrentHeaderIndex: " + headerIndex
                    + ", getCurrentHeaderPosition: " + getCurrentHeaderPosition());
        }
        // The extra page shows currentHeader directly, without reading the list.
        if (headerIndex == position && currentHeader != null) {
            return currentHeader;
        }

        // Maps past the extra page to the list index.
        final int wrappedPosition = getWrappedPosition(position);

        MailListItem item = null;
        final BaseMailMessagesAdapter<?> adapter = regularAdapter.getAdapter();
        try {
            // On an out-of-range index the adapter state is reported and the first list item is
            // used instead.
            item = adapter.getItemAt(wrappedPosition);
        } catch (IndexOutOfBoundsException ex) {
            String adapterElements =
                    MailListItemShortDescriptionVisitor.describeItems(adapter.getItems());
            Assertions.createFor(appContext, "ViewPagerAdapterIndexOutOfBounds")
                    .fail("IndexOutOfBoundsException while getting item view type", Descriptions.combine(
                            Descriptions.text("Absolute position: " + position),
                            Descriptions.text("Wrapped position: " + wrappedPosition),
                            Descriptions.text("Current header index: " + headerIndex),
                            Descriptions.text("Mails adapter state: " + adapterElements),
                            Descriptions.fromContext(appContext)));
            // It is better to show old adapter data than crash
            item = adapter.getItemAt(0);
        }

        // Threads are shown by their first message; any other item type throws.
        if (item instanceof MailMessage) {
            return HeaderInfoBuilder.fromMessage((MailMessage) item);
        } else if (item instanceof MailThreadRepresentation) {
            return HeaderInfoBuilder.fromThreadFirstMessage((MailThreadRepresentation) item);
        } else {
            throw new RuntimeException("Unknown viewpager item");
        }
    }

    public String makeFragmentName(int viewId, long index) {
        // Same tag format FragmentPagerAdapter gives its fragments, which lets
        // removeDestroyedFragment find them by tag.
        return "android:switcher:" + viewId + ":" + index;
    }

    public int findPositionById(String id) {
        // Linear scan that builds a HeaderInfo for each page; a null id matches nothing and gives
        // -1.
        for (int i = 0; i < getHeadersCount(); i++) {
            if (getHeaderInfo(i).getMailMessageId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        logger.d("notifyDataSetChanged, count = " + getCount());
        // While the pager is inside an update pass the call is only recorded;
        // commitDestroyedFragments replays it.
        if (isNotifyPending) {
            hasPendingNotify = true;
        } else {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Returns number of elements, which can be swiped using ViewPager
     */
    public int getHeadersCount() {
        final int count = getCount();
        // Leaves out the pending page.
        return regularAdapter.isKeepOnAppending() ? count - 1 : count;
    }

    public int getWrappedPosition(int position) {
        // With headerIndex 2, pages 0 and 1 map to themselves and page 3 maps to list item 2; page
        // 2 maps to 1, but getHeaderInfo answers it from currentHeader first.
        return headerIndex != -1 && position >= headerIndex ? position - 1 : position;
    }

    @NotNull
    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getRegularAdapter() {
        return regularAdapter;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Only the first observer subscribes to the list, so the list is watched once however many
        // observers the pager has.
        if (observerCount == 0) {
            regularAdapter.registerAdapterDataObserver(dataObserver);
        }
        observerCount++;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        logger.d("setPrimaryItem");
    }

    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        logger.d("setPrimaryItem");
        int wrappedPosition = getWrappedPosition(position);
        // Reaching the last page tells the keep-on-appending listener, when one is set, that
        // appending is on.
        if (isLastPosition(position)) {
            EndlessAdapter.KeepOnAppendingListener keepOnAppendingListener = regularAdapter.getKeepOnAppendingListener();
            if (keepOnAppendingListener != null) {
                keepOnAppendingListener.onKeepOnAppendingChanged(true);
            }
        }
        // Checks loading more for the list position of the page now in front.
        adapterLoader.checkLoadMore(wrappedPosition);
        if (object instanceof MailViewFragment) {
            MailViewFragment mailViewFragment = (MailViewFragment) object;
            // Only a resumed fragment is told that it became the primary page.
            if (mailViewFragment.isResumed()){
                mailViewFragment.onPrimaryItemSet();
            }
        }
    }

    @Override
    public void startUpdate(View container) {
        // Set before super, so any notification during the pass is deferred.
        isNotifyPending = true;
        super.startUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        isNotifyPending = true;
        super.startUpdate(container);
    }

    public void refreshRegularAdapter() {
        regularAdapter.detachObserver();
    }

    /**
     * Sets currently active MailViewFragment header to the adapter
     * so that it can update the state when adapter data is changed
     * @param newHeaderInfo new active header
     */
    public void setCurrentHeader(HeaderInfo newHeaderInfo) {
        this.currentHeader = newHeaderInfo;
        // Notifies only when the extra page moved, appeared or disappeared.
        int newHeaderIndex = calculateHeaderIndex();
        if (headerIndex != newHeaderIndex) {
            headerIndex = newHeaderIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * Stops listening to regularAdapter when the last DataSetObserver is unregistered
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // Each unregister must match an earlier register, or the count drifts and the list
        // observer is detached at the wrong time.
        observerCount -= 1;
        if (observerCount == 0) {
            regularAdapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    // propagates onChanged events of the regular adapter to the pager
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only onChanged is handled; range notifications keep the empty base handlers and do
            // not recompute headerIndex.
            headerIndex = calculateHeaderIndex();
            notifyDataSetChanged();
        }
    };
}
