/*
 * Combines five child adapters into one RecyclerView list in a fixed order: more tab, contacts
 * permission prompt, email-to-myself suggestion, popular contacts, then address book contacts. The
 * first three form the header, and the section offset adds the popular rows; address-book queries
 * subtract that offset to reach a contact index. AddressBookPositionConverter turns a combined
 * position into a child adapter index plus a position inside that child, and registers data
 * observers on every child so each child's change notifications reach the composite. The
 * permission row's count is cached and changes only through refreshPermission, and a ShowCounter
 * records a show when position 0 is bound while that row exists.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoratorAdapter;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.addressbook.popular.PopularContactsAdapter;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterConvertPositionInfo;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.PermissionValidator;
import ru.pelraro.ui.moretab.MoreTabAdapter;

public class PermissionedAddressBookAdapter extends AbstractCompositeAdapter<Void> implements AddressBookHeaderDecoratorAdapter<ContactViewState> {

    private final AddressBookAdapter addressBookAdapter;
    private final ContactPermissionAdapter contactPermissionAdapter;
    private final EmailToMyselfAdapter emailToMyselfAdapter;
    private final PopularContactsAdapter popularContactsAdapter;
    private final MoreTabAdapter moreTabAdapter;
    /**
     * Set only by the package-private constructor, which every public construction path goes
     * through; read in onBindViewHolder.
     */
    private ShowCounter counter;

    public PermissionedAddressBookAdapter(Activity activity, AddressBookAdapter addressBookAdapter,
                                          PermissionRequestListener requestPermissionListener,
                                          ShowCounter showCounter,
                                          EmailToMyselfAdapter emailToMyselfAdapter,
                                          PopularContactsAdapter popularContactsAdapter,
                                          MoreTabAdapter moreTabAdapter) {
        // Builds a READ_CONTACTS validator from the activity and delegates to the constructor that
        // accepts a validator.
        this(activity, addressBookAdapter, requestPermissionListener, showCounter, emailToMyselfAdapter, popularContactsAdapter, moreTabAdapter, new PermissionValidator(activity, Permission.READ_CONTACTS));
    }

    /**
     * Takes the validator as a parameter so another one can be supplied within the package, and
     * wraps the permission inputs into a ContactPermissionAdapter.
     */
    PermissionedAddressBookAdapter(Activity activity,
                                   AddressBookAdapter addressBookAdapter,
                                   PermissionRequestListener requestPermissionListener,
                                   ShowCounter showCounter,
                                   EmailToMyselfAdapter emailToMyselfAdapter,
                                   PopularContactsAdapter popularContactsAdapter,
                                   MoreTabAdapter moreTabAdapter,
                                   PermissionValidator validator) {
        this(new ContactPermissionAdapter(activity, requestPermissionListener, showCounter, validator),
                addressBookAdapter, emailToMyselfAdapter, popularContactsAdapter, moreTabAdapter);
        this.counter = showCounter;
    }

    private PermissionedAddressBookAdapter(ContactPermissionAdapter contactPermissionAdapter, AddressBookAdapter addressBookAdapter,
                                          EmailToMyselfAdapter emailToMyselfAdapter, PopularContactsAdapter popularContactsAdapter,
                                          MoreTabAdapter moreTabAdapter) {
        // The same order goes to the converter, which reads children by fixed index, and to the
        // superclass; changing it in only one place would send positions to the wrong child.
        super(new AddressBookPositionConverter(moreTabAdapter, contactPermissionAdapter, emailToMyselfAdapter, popularContactsAdapter, addressBookAdapter),
                moreTabAdapter, contactPermissionAdapter, emailToMyselfAdapter, popularContactsAdapter, addressBookAdapter);
        this.addressBookAdapter = addressBookAdapter;
        this.contactPermissionAdapter = contactPermissionAdapter;
        this.emailToMyselfAdapter = emailToMyselfAdapter;
        this.moreTabAdapter = moreTabAdapter;
        this.popularContactsAdapter = popularContactsAdapter;
    }

    /**
     * Wraps the package-private EmailToMyselfAdapter constructor; the resulting adapter shows one
     * row only when showEmailToMyselfSuggestion is true.
     */
    public static EmailToMyselfAdapter createEmailToMyselfAdapter(Context context, boolean showEmailToMyselfSuggestion,
                                                                    @Nullable String mailBoxLogin, AddressBookFragmentListener fragmentListener) {
        return new EmailToMyselfAdapter(context, showEmailToMyselfSuggestion, mailBoxLogin, fragmentListener);
    }

    @Override
    public int getHeaderItemCount() {
        // Each of the three header children contributes its current count, so the header shrinks
        // when the permission or email row is absent.
        return contactPermissionAdapter.getItemCount() + emailToMyselfAdapter.getItemCount() + moreTabAdapter.getItemCount();
    }

    @Override
    public int getSectionOffset() {
        // Combined index of the first address-book row; for example, 2 header rows plus 3 popular
        // rows gives 5.
        return getHeaderItemCount() + popularContactsAdapter.getItemCount();
    }

    @Override
    public int getAddressBookSection(final int positionInOriginalDataSet) {
        // Turns a combined position into an address-book index: with offset 5, position 7 becomes
        // 2. Positions inside the header or popular block go negative and return -1.
        final int adjustedPosition = positionInOriginalDataSet - getSectionOffset();
        if (adjustedPosition < 0) {
            return -1;
        }
        return addressBookAdapter.getAddressBookSection(adjustedPosition);
    }

    /**
     * @param positionStart index of a first item to fetch
     * @param itemCount count of items
     * @return list of contacts corresponding to given range
     */
    @NonNull
    public List<ContactViewState> getContactRange(int positionStart, int itemCount) {
        // Unlike getAddressBookSection, no section offset is subtracted here: positionStart is
        // already an address-book index. The end passed on is positionStart + itemCount, so (4, 3)
        // asks for 4 up to 7.
        return addressBookAdapter.getContactsSublist(positionStart, positionStart + itemCount);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Counts one show of the permission prompt the first time combined position 0 is bound
        // while the permission row exists. Position 0 is tested whichever header child occupies
        // it.
        if (position == 0 && !(counter.isShowCounted() || contactPermissionAdapter.getItemCount() <= 0)) {
            counter.countShow();
        }
        super.onBindViewHolder(holder, position);
    }

    public boolean hasMoreTab() {
        return moreTabAdapter.getItemCount() == 1;
    }

    public boolean hasContactPermission() {
        // Reads the cached count, so the result stays the same until refreshPermission recomputes
        // it.
        return contactPermissionAdapter.getItemCount() == 1;
    }

    public boolean hasEmailToMyself() {
        return emailToMyselfAdapter.getItemCount() == 1;
    }

    public void refreshPermission() {
        // Recomputes the cached permission row count and notifies; the notification reaches the
        // composite through the observers the converter registered on every child.
        contactPermissionAdapter.refresh();
    }

    public void setContacts(List<ContactViewState> contacts) {
        // Equal lists, compared with List.equals, leave both adapters untouched and avoid a full
        // rebind. Otherwise the child and the composite are both notified of a full change.
        if (!contacts.equals(addressBookAdapter.getContacts())) {
            addressBookAdapter.setContacts(contacts);
            addressBookAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    @Override
    public Drawable getSectionDivider(int position) {
        final int sectionOffset = getSectionOffset();
        final int headerItemCount = getHeaderItemCount();
        // The first popular row gets the popular adapter's divider at index 0, and headerItemCount
        // != sectionOffset means the popular block is non-empty. Example: 1 header row and 2
        // popular rows give offset 3, so position 1 gets the popular divider, position 2 gets null
        // and position 3 gets address-book divider 0.
        if (position == headerItemCount && headerItemCount != sectionOffset) {
            return popularContactsAdapter.getSectionDivider(0);
        }
        return position < sectionOffset ? null : addressBookAdapter.getSectionDivider(position - sectionOffset);
    }

    public void updateContacts(List<ContactViewState> updatedContacts) {
        // Delegates without the equality check or the notifyDataSetChanged calls made by
        // setContacts.
        addressBookAdapter.updateContacts(updatedContacts);
    }

    /**
     * Header child showing at most one row, which asks for READ_CONTACTS; its count is cached so
     * getItemCount stays stable between refresh calls.
     */
    static class ContactPermissionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private final PermissionRequestListener listener;
        private final Activity activity;
        private final ShowCounter counter;
        private int cachedItemCount;
        @NonNull
        private final PermissionValidator validator;

        public ContactPermissionAdapter(Activity activity, PermissionRequestListener requestPermissionListener, ShowCounter counter,
                @NonNull PermissionValidator validator) {
            this.counter = counter;
            listener = requestPermissionListener;
            this.activity = activity;
            this.validator = validator;
            // The count is fixed here and changes only through refresh, so granting the permission
            // does not hide the row by itself.
            this.cachedItemCount = computeItemCount();
        }

        public int computeItemCount() {
            // One row only when the counter still allows showing and the validator reports that
            // READ_CONTACTS still needs requesting; zero otherwise.
            if (counter.shouldShow()) {
                if (validator.needsPermissionRequest(activity)) {
                    return 1;
                } // else item count = 0
            }
            return 0;
        }

        public void refresh() {
            cachedItemCount = computeItemCount();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return cachedItemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_permission_bigger_list_item, parent, false);
            // The adapter itself handles clicks on the inflated row, so every click requests
            // READ_CONTACTS through the listener.
            v.setOnClickListener(this);
            return new StaticViewHolder(v);
        }

        /**
         * Nothing to bind, because the row's content comes entirely from the layout.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onClick(View v) {
            listener.requestPermission(Permission.READ_CONTACTS);
        }
    }

    /**
     * Header child with one row when the suggestion is enabled and zero otherwise. The row shows a
     * fixed label and icon, plus the mailbox login when one is known, and its clicks go to the
     * fragment listener.
     */
    static class EmailToMyselfAdapter extends RecyclerView.Adapter<EmailToMyselfAdapter.Holder>
            implements View.OnClickListener {

        final private Context context;
        private final boolean showSuggestion;
        @Nullable
        private final String email;
        private final AddressBookFragmentListener listener;

        EmailToMyselfAdapter(Context context, boolean showSuggestion, @Nullable String mailBoxLogin, AddressBookFragmentListener fragmentListener) {
            this.context = context;
            this.showSuggestion = showSuggestion;
            this.email = mailBoxLogin;
            listener = fragmentListener;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.nameView.setText(R.string.address_book_email_to_myself);
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_email_to_myself_circle));
         // Both branches set visibility, so the email line never keeps a state from an earlier
         // bind; a null or empty login hides it.
         if(!TextUtils.isEmpty(email)) {
             holder.emailView.setVisibility(View.VISIBLE);
             holder.emailView.setText(email);
         }else {
             holder.emailView.setVisibility(View.GONE);
         }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_book_list_item, parent, false);
            view.setOnClickListener(this);
            // The analytics event is sent each time a holder is created, not on each bind, and
            // reports whether a login is known.
            if (showSuggestion) {
                boolean hasLogin = !TextUtils.isEmpty(email);
                MailAppDependencies.analytics(context).sendEmailToMyselfSuggestionShownInAddressBookAnalytics(hasLogin);
            }
            Holder holder = new Holder(view);
            // Rounding is applied once per holder, at creation, rather than on every bind.
            holder.avatarView.applyRounding();
            return holder;
        }

        @Override
        public int getItemCount() {
            // Fixed for the adapter's lifetime, since showSuggestion is final.
            return showSuggestion ? 1 : 0;
        }

        @Override
        public void onClick(View v) {
            listener.onMailToMyselfClicked();
        }

        private static class Holder extends StaticViewHolder {

            final TextView nameView;
            final TextView emailView;
            final RoundedImageView avatarView;

            /**
             * Looks up the name, email and avatar views by id once per inflated row, so binding
             * needs no further lookups.
             */
            Holder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.contact_name);
                emailView = (TextView) itemView.findViewById(R.id.contact_email);
                avatarView = (RoundedImageView) itemView.findViewById(R.id.contact_avatar);
            }
        }
    }

    /**
     * Maps combined list positions to child adapters by fixed index and extends observer
     * registration to every child.
     */
    private static class AddressBookPositionConverter implements ListPositionsConverter {

        private final RecyclerView.Adapter[] adapters;

        AddressBookPositionConverter(final RecyclerView.Adapter... adapters) {
            this.adapters = adapters;
        }

        /**
         * Nothing to reset, because every conversion reads the children's current counts.
         */
        @Override
        public void reset() {
        }

        /**
         * adapters checks order
         * 1st - more
         * 2nd - contact permissions
         * 3d - email to myself
         * 4th - popular contacts
         * 5th - addresses contacts
         */
        @Override
        public AdapterConvertPositionInfo convertPosition(int consolidatedPosition) throws IndexOutOfBoundsException {
            final RecyclerView.Adapter adapter1st = adapters[0];
            final RecyclerView.Adapter adapter2nd = adapters[1];
            final RecyclerView.Adapter adapter3rd = adapters[2];
            // Header rows come from the first three children; the permission and email children
            // hold at most one row each.
            final int headerItemCount = adapter2nd.getItemCount() + adapter1st.getItemCount() + adapter3rd.getItemCount();
            if (consolidatedPosition < headerItemCount) {
                // A single header row belongs to the first of the three children that has any
                // rows.
                if (headerItemCount == 1) {
                    for (int i = 0; i < 3; i++) {
                        if (adapters[i].getItemCount() > 0) {
                            // Header rows report position 0 in their child and the combined
                            // position plus 65535 as the third value, so position 1 gives 65536.
                            return new AdapterConvertPositionInfo<>(0, i, consolidatedPosition + 65535);
                        }
                    }
                } else if (headerItemCount > 2) {
                    // With three or more header rows, combined position 0, 1 or 2 maps straight to
                    // child index 0, 1 or 2.
                    return new AdapterConvertPositionInfo<>(0, consolidatedPosition, consolidatedPosition + 65535);
                } else {
                    // With two rows, the pair that is present decides. More tab with permission
                    // gives 0→0 and 1→1, more tab with email gives 0→0 and 1→2, and permission
                    // with email gives 0→1 and 1→2.
                    if (adapter1st.getItemCount() > 0 && consolidatedPosition == 0) {
                        return new AdapterConvertPositionInfo<>(0, 0, consolidatedPosition + 65535);
                    } else if (adapter3rd.getItemCount() > 0 && consolidatedPosition == 1) {
                        return new AdapterConvertPositionInfo<>(0, 2, consolidatedPosition + 65535);
                    } else if (adapter2nd.getItemCount() > 0) {
                        return new AdapterConvertPositionInfo<>(0, 1, consolidatedPosition + 65535);
                    }
                }
            }

            // Popular rows follow the header, and anything past them falls to the address-book
            // child. Example: 2 header rows and 3 popular rows send position 4 to popular index 2
            // and position 6 to address-book index 1.
            final int titleCount = adapters[3].getItemCount();
            if (titleCount > 0 && consolidatedPosition < headerItemCount + titleCount) {
                final int positionInAdapters = consolidatedPosition - headerItemCount;
                return new AdapterConvertPositionInfo<>(positionInAdapters, 3, positionInAdapters);
            } else {
                final int positionInAdapters = consolidatedPosition - headerItemCount - titleCount;
                return new AdapterConvertPositionInfo<>(positionInAdapters, 4, positionInAdapters);
            }
        }

        @Override
        public void registerObserver(RecyclerView.AdapterDataObserver observer) {
            for (RecyclerView.Adapter adapter : adapters) {
                adapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
            // Mirrors registerObserver over the same children, so no child keeps notifying an
            // observer after it is removed.
            for (RecyclerView.Adapter adapter : adapters) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }
    }


}
