/*
 * Binds contact rows for the address book list and keeps them in sync as last-seen states change.
 * The adapter holds the current list of ContactViewState. updateContacts diffs the old list
 * against the new one by last-seen state, swaps the list, and dispatches the changes; payload
 * binds then refresh the last-seen line, fading it in when it was hidden. Section headers come
 * from the upper-cased first letter of each display name. Taps go to the listener together with
 * the activity found by unwrapping the view's context, and then to analytics with the row
 * position.
 */
package ru.pelraro.ui.addressbook;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppAnalyticsImpl;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.domain.Contact;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.LogRequestListener;
import ru.pelraro.imageloader.LoggedBitmapDownloadedCallbackWrapper;
import ru.pelraro.logic.calls.CallsAvailabilityChecker;
import ru.pelraro.ui.addressbook.base.LastSeenManager;
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoratorAdapter;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactory;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactoryImpl;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.LastSeenViewState;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.uikit.view.RecyclingImageView;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.Holder> implements
		AddressBookHeaderDecoratorAdapter<ContactViewState> {

	protected final MailAppAnalytics analytics;

    private final Context context;
    private final ImageLoaderRepository imageLoader;
    private final boolean callsEnabled;
	/**
	 * Together with blockedEmails, these feed only the call-availability check in canCall.
	 */
	private final Set<String> allowedEmails;
    private final Set<String> blockedEmails;
    /**
     * Tinted icons are loaded once in the constructor and only when last seen is enabled;
     * otherwise they stay null. Every holder shares the same instances.
     */
    @Nullable
    private Drawable webDrawable;
    @Nullable
    private Drawable mobileDrawable;
    protected final LetterDrawableFactory letterDrawableFactory;

    /**
     * Holds the view weakly so a running animator does not keep a detached row alive; updates
     * after the view has been collected are dropped.
     */
    static class AlphaAnimListener implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<View> viewRef;

        AlphaAnimListener(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            View view = viewRef.get();
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }

	/**
	 * Caches the row's child views and owns one 250 ms fade-in animator per row.
	 */
	static class Holder extends RecyclerView.ViewHolder implements RelativePositionViewHolder {
		private RecyclingImageView avatarView;
		private TextView nameView;
		private TextView emailView;
		private ImageView callButton;
        private LinearLayout lastSeenContainer;
        private ImageView lastSeenIcon;
        private TextView lastSeenStatus;
        private ValueAnimator alphaAnimator;
        private ValueAnimator.AnimatorUpdateListener alphaAnimListener;
        @Nullable
        private Drawable lastSeenWebDrawable;
        @Nullable
        private Drawable lastSeenMobileDrawable;

		private int position;

		public Holder(View itemView, @Nullable Drawable webDrawable, @Nullable Drawable mobileDrawable, boolean callsEnabled) {
			super(itemView);
            lastSeenWebDrawable = webDrawable;
            lastSeenMobileDrawable = mobileDrawable;
			avatarView = (RecyclingImageView) itemView.findViewById(R.id.contact_avatar);
			nameView = (TextView) itemView.findViewById(R.id.contact_name);
			emailView = (TextView) itemView.findViewById(R.id.contact_email);
			callButton = (ImageView) itemView.findViewById(R.id.call_contact);
            lastSeenContainer = (LinearLayout) itemView.findViewById(R.id.last_seen_container);
            lastSeenIcon = (ImageView) itemView.findViewById(R.id.last_seen_icon);
            lastSeenStatus = (TextView) itemView.findViewById(R.id.last_seen_status);
            alphaAnimator = createAlphaAnimator();
            alphaAnimListener = new AlphaAnimListener(lastSeenContainer);
            // The constructor only ever makes the button visible; onBindViewHolder then sets its
            // final visibility for each contact.
            if(callsEnabled) {
                callButton.setVisibility(View.VISIBLE);
            }
		}

		@Override
		public void onPositionBound(int position) {

		}

		@Override
		public void onPositionSwiped(int position) {
			this.position = position;

		}

        /**
         * Any alpha below 1, whether transparent or mid-fade, counts as not visible, so the next
         * shown state restarts the fade from 0.
         */
        private boolean isLastSeenVisible() {
            return lastSeenContainer.getAlpha() == 1;
        }

        /**
         * Shows the container and the status text, and hides the icon for any client other than
         * WEB or MOBILE. The icon drawables are null when last seen was disabled when the adapter
         * was built.
         */
        private void bindLastSeen(@NonNull LastSeenViewState state) {
            lastSeenContainer.setVisibility(View.VISIBLE);
            lastSeenStatus.setText(state.getStatusText());
            lastSeenIcon.setVisibility(View.VISIBLE);

            if (state.getClient() == LastSeenClient.WEB) {
                lastSeenIcon.setImageDrawable(lastSeenWebDrawable);
            } else if (state.getClient() == LastSeenClient.MOBILE) {
                lastSeenIcon.setImageDrawable(lastSeenMobileDrawable);
            } else {
                lastSeenIcon.setVisibility(View.GONE);
            }
        }

        /**
         * A missing or not-shown state hides the container with GONE. A shown state starts the
         * fade from alpha 0 only when the container is not fully opaque; otherwise it just rebinds
         * the text and icon in place.
         */
        public void updateLastSeen(@Nullable LastSeenViewState state) {
            if (state != null && state.isShown()) {
                if (!isLastSeenVisible()) {
                    lastSeenContainer.setAlpha(0);
                    bindLastSeen(state);
                    // The listener is re-added on every fade-in. ValueAnimator keeps a list of update
                    // listeners, so it is removed first to keep a single entry.
                    alphaAnimator.removeUpdateListener(alphaAnimListener);
                    alphaAnimator.addUpdateListener(alphaAnimListener);
                    alphaAnimator.start();
                } else {
                    bindLastSeen(state);
                }
            } else {
                lastSeenContainer.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * Replaced by reference in setContacts rather than copied; getContacts and getContactsSublist
	 * expose this same list.
	 */
	protected List<ContactViewState> contacts = new ArrayList<>();
    @NonNull
    private final AddressBookFragmentListener listener;

	/**
	 * Shorthand for an adapter with calls disabled and an empty blocked set.
	 */
	public AddressBookAdapter(Activity context, ImageLoaderRepository imageLoader, LastSeenManager lastSeenManager, Set<String> allowedEmails, @NonNull AddressBookFragmentListener listener) {
		this(context, imageLoader, lastSeenManager, listener, false, allowedEmails, Collections.<String>emptySet(), new LetterDrawableFactoryImpl(context));
	}

    public AddressBookAdapter(Activity context, ImageLoaderRepository imageLoader, LastSeenManager lastSeenManager, @NonNull AddressBookFragmentListener listener, boolean callsEnabled, Set<String> allowedEmails, Set<String> blockedEmails) {
        this(context, imageLoader, lastSeenManager, listener, callsEnabled, allowedEmails, blockedEmails, new LetterDrawableFactoryImpl(context));
    }

    public AddressBookAdapter(Activity context, ImageLoaderRepository imageLoader, LastSeenManager lastSeenManager, @NonNull AddressBookFragmentListener listener, boolean callsEnabled,
    						  Set<String> allowedEmails, Set<String> blockedEmails, LetterDrawableFactory letterDrawableFactory) {
        this.imageLoader = imageLoader;
        this.listener = listener;
        // Keeps the application context so the adapter holds no reference to the activity; the
        // icons are loaded from it.
        this.context = context.getApplicationContext();
        this.callsEnabled = callsEnabled;
		this.allowedEmails = allowedEmails;
		this.blockedEmails = blockedEmails;
        this.letterDrawableFactory = letterDrawableFactory;
        if (lastSeenManager.isEnabled()) {
            loadLastSeenIcons(this.context);
        }
		analytics = MailAppDependencies.analytics(context);
    }

    private boolean canCall(Contact contact) {
		// Needs both the adapter-wide calls flag and a per-email pass from the checker against the
		// allowed and blocked sets.
		return callsEnabled && CallsAvailabilityChecker.isCallAvailable(contact.getEmail(), allowedEmails, blockedEmails);
	}

    private static ValueAnimator createAlphaAnimator() {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(250);
        return alphaAnimator;
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity; returns null when the
     * chain ends at a context that is neither.
     */
    @Nullable
    private static Activity findActivity(@NonNull final Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Gives the upper-cased first character of the display name, or "" when it is null or empty.
     * getAddressBookSection maps that "" to 0.
     */
    private String getInitial(Contact contact) {
        String name = contact.getDisplayName();
        return !TextUtils.isEmpty(name) ? name.substring(0, 1).toUpperCase() : "";
    }

    /**
     * Both icons get the same tint color from resources; a drawable that fails to load stays null
     * and is not tinted.
     */
    private void loadLastSeenIcons(Context context) {
        LastSeenViewHelper viewHelper = new LastSeenViewHelper();
        webDrawable = ContextCompat.getDrawable(context, viewHelper.getIconRes(LastSeenClient.WEB));
        if (webDrawable != null) {
            webDrawable.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
        mobileDrawable = ContextCompat.getDrawable(context, viewHelper.getIconRes(LastSeenClient.MOBILE));
        if (mobileDrawable != null) {
            mobileDrawable.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
    }

    static void onItemClickListener(AddressBookAdapter adapter, ContactViewState contact, int position, View view) {
        adapter.handleItemClick(contact, position, view);
    }

    static void onCallClickListener(AddressBookAdapter adapter, ContactViewState contact, int position, View view) {
        adapter.handleCallClick(contact, position, view);
    }

    /**
     * Notifies the listener first and then records the click in analytics with the position
     * captured at bind time.
     */
    private void handleItemClick(ContactViewState c, int position, View view) {
		listener.onContactSelected(c, findActivity(view.getContext()));
		trackContactClick(position);
	}

	private void handleCallClick(ContactViewState contact, int position, View view) {
		listener.onCallContact(contact, findActivity(view.getContext()));
		trackContactPhoned(position);
	}

    /**
     * Creates a new letter drawable on each call from the row's initial; an empty display name
     * passes "".
     */
    @Override
    public Drawable getSectionDivider(int position) {
        String initial = getInitial(contacts.get(position).getContact());
		return letterDrawableFactory.create(initial);
    }

    private void loadAvatar(Holder holder, Contact contact) {
        String email = contact.getEmail();
        LoggedBitmapDownloadedCallbackWrapper bitmapCallback = new LoggedBitmapDownloadedCallbackWrapper(
                new BaseBitmapDownloadedCallback(holder.avatarView), email);
        imageLoader.getAvatarLoader(contact.getEmail()).loadAvatarToTarget(bitmapCallback, contact.getDisplayName(), null, false, new LogRequestListener(email));
    }

	@Override
	public int getItemCount() {
		return contacts.size();
	}

	/**
	 * Both values are 0 because the list has no leading header rows, so adapter positions map
	 * directly to contacts.
	 */
	@Override
	public int getSectionOffset() {
		return 0;
	}

	@Override
	public int getHeaderItemCount() {
		return 0;
	}

	/**
	 * The section key is the char code of the initial, so rows sharing an upper-cased first letter
	 * share a section. For example, "anna" and "Alex" both give 'A' (65), and an empty name gives
	 * 0.
	 */
	@Override
	public int getAddressBookSection(int position) {
		String initial = getInitial(contacts.get(position).getContact());
		return initial.length() > 0 ? initial.charAt(0) : 0;
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_book_list_item, parent, false);

		final Holder holder = new Holder(root, webDrawable, mobileDrawable, callsEnabled);
		holder.avatarView.allowRecycling();
		return holder;
	}

	protected String getSubtitle(Contact contact) {
		return contact.getEmail();
	}

	@Override
	public void onBindViewHolder(@NonNull Holder holder, int position) {
		ContactViewState item = contacts.get(position);
		Contact contact = item.getContact();
		loadAvatar(holder, contact);
		holder.nameView.setText(contact.getDisplayName());
		holder.emailView.setText(getSubtitle(contact));
		// The lambda captures the item and position of this bind; click analytics report that
		// captured position.
		holder.itemView.setOnClickListener(v -> handleItemClick(item, position, v));
		if (canCall(contact)) {
			holder.callButton.setVisibility(View.VISIBLE);
			holder.callButton.setOnClickListener(v -> handleCallClick(item, position, v));
		} else {
			// INVISIBLE keeps the button's layout space, so rows line up the same way whether or
			// not the contact can be called.
			holder.callButton.setVisibility(View.INVISIBLE);
		}
        holder.updateLastSeen(item.getLastSeenInfo());
	}

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only the latest payload is applied. If several are merged, the earlier ones are dropped,
        // so each must carry a complete last-seen state.
        if (payloads.size() > 0) {
            holder.updateLastSeen(((ContactViewState) payloads.get(payloads.size() - 1)).getLastSeenInfo());
        }
    }

    @Override
	public void onViewRecycled(@NonNull Holder holder) {
		super.onViewRecycled(holder);

	}

	public List<ContactViewState> getContacts() {
        return contacts;
	}

	@NonNull
	public List<ContactViewState> getContactsSublist(int pos1, int pos2) {
		if (pos1 >= 0 && pos1 < pos2 && pos2 <= contacts.size()) {
			return contacts.subList(pos1, pos2);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Protected so subclasses can report another contact type for the same events.
	 */
	protected void trackContactClick(int position) {
		analytics.onContactInAddressbookClicked(position, MailAppAnalyticsImpl.ContactType.GENERAL);
	}

	protected void trackContactPhoned(int position) {
		analytics.onContactInAddressbookPhoned(position, MailAppAnalyticsImpl.ContactType.GENERAL);
	}

    /**
     * Does not notify the RecyclerView; callers must dispatch the changes themselves, as
     * updateContacts does.
     */
    public void setContacts(List<ContactViewState> contacts) {
        this.contacts = contacts;
    }

    public void updateContacts(List<ContactViewState> newHolders) {
        // Diffs the current list against the new one without move detection, then swaps the list
        // before dispatching, so the binds triggered by the dispatch read the new items.
        final DiffUtil.Callback diffCallback = new LastSeenItemDiffCallback(contacts, newHolders);
		final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, false);
        setContacts(newHolders);
        diffResult.dispatchUpdatesTo(this);
	}

    /**
     * Compares only last-seen state: identity is the last-seen id and content equality is equals
     * on the state. A contact change with an unchanged last-seen state therefore produces no
     * update, and every item needs non-null last-seen info.
     */
    private static class LastSeenItemDiffCallback extends DiffUtil.Callback {
        private List<ContactViewState> oldList;
        private List<ContactViewState> newList;

        LastSeenItemDiffCallback(List<ContactViewState> oldList, List<ContactViewState> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        private LastSeenViewState getLastSeenState(List<ContactViewState> list, int position) {
            return list.get(position).getLastSeenInfo();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenViewState oldState = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState newState = getLastSeenState(newList, newItemPosition);
            // TextUtils.equals treats two null ids as equal, so items without an id match one
            // another.
            return TextUtils.equals(oldState.getId(), newState.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenViewState oldState = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState newState = getLastSeenState(newList, newItemPosition);
            return oldState.equals(newState);
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            ContactViewState oldItem = oldList.get(oldItemPosition);
            LastSeenViewState oldState = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState newState = getLastSeenState(newList, newItemPosition);
            if (!oldState.equals(newState)) {
                return new ContactViewState(oldItem.getContact(), newState);
            }
            return null;
        }
    }

}
