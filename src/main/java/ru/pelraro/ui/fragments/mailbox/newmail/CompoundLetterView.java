/*
 * A recipient field that shows each address as a bubble view ahead of an autocomplete input, with
 * a label on the left and an add-contact button on the right. Picking a suggestion adds a bubble;
 * the email, kept as the tag of the bubble's text view, is excluded from the adapter until the
 * bubble is removed. Selecting a bubble swaps its icon for a close image and opens a popup with
 * the email; touching the bubble while the popup shows deletes it, while most other outside
 * touches deselect it. A global layout listener, registered only while attached, estimates the
 * keyboard height and widens the input's touch area. setAddressAdapter inflates the input when
 * none was set and wires the adapter, click listener and text watcher to it.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.CropImageView;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.addressbook.ContactPermissionRequest;
import ru.pelraro.logic.addressbook.EmailToMyselfSuggestion;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.addressbook.Suggestion;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.uikit.utils.TouchAreaUtil;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.view.letterview.CompoundAutoCompleteTextView;
import ru.pelraro.view.letterview.EditableLetterView;

@LogConfig(logLevel = Level.D, logTag = "CompoundLetterView")
@SuppressLint({"ResourceAsColor", "NewApi"})
public class CompoundLetterView extends EditableLetterView<EmailBubble> {

    private static final Log LOG = Log.getLog(CompoundLetterView.class);

    // The resource ids here are read in readAttributes; a default applies when an attribute is
    // absent.
    private int bubbleLayoutRes;
	private int addIconRes;
	// The bubble's own icon, saved while the popup shows the close image and put back by
	// dismissPopup.
	private Drawable leftIconDrawable;
	private int autoCompleteLayoutRes;
	private PermissionRequestListener permissionRequestListener;

	public interface IconClickListener {
		void onIconClick();
	}

	private int viewId;
	private IconClickListener iconClickListener;
	// Set by showPopup and cleared by dismissPopup.
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private int dropDownAnchorId;
	// Overwritten in readAttributes, with null when the attribute is missing.
	private String labelText = "";
	// Both heights are updated by the global layout listener and read by the popup's touch
	// interceptor to ignore touches over the keyboard.
	private int rootHeight;
	private int keyboardHeight;
	private boolean keyboardVisible = false;
    private final TextObserverAdapter textObserver = new TextObserverAdapter();
	private class TextObserverAdapter implements TextWatcher {

        /**
         * The listener fires only when the text differs from this; it is updated only while a
         * listener is set, so a listener set later compares against the last text reported.
         */
        private String lastText = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			if (textChangedListener != null && !lastText.equals(s.toString())) {
				textChangedListener.onLetterViewTextChanged(CompoundLetterView.this);
                lastText = s.toString();
            }
		}
	}

	public interface OnTextChangedListener {
		void onLetterViewTextChanged(@NonNull CompoundLetterView letterView);
	}

	@Nullable
	private OnTextChangedListener textChangedListener;

	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		public void onGlobalLayout() {
			Rect r = new Rect();
			View view = getRootView();
			view.getWindowVisibleDisplayFrame(r);
			rootHeight = view.getRootView().getHeight();
			// The part of the root view not covered by the visible frame. Example: root 1920 high
			// with a frame from 0 to 1200 gives 720, above 1920 / 3 = 640, so the keyboard counts
			// as visible.
			keyboardHeight = rootHeight - (r.bottom - r.top);
			// The keyboard counts as shown when it hides more than a third of the root view.
            keyboardVisible = keyboardHeight > (rootHeight / 3);
			// Runs on every global layout because the input and button may have moved.
			updateTouchDelegate();
		}
	};
	
	// Extends the input's hit rectangle to the right by its right padding and the button's width
	// and left padding, and moves its top to the button's top, so taps around the button area
	// reach the input. The delegate is set on the input's parent, replacing any earlier one there.
	private void updateTouchDelegate() {
		View editText = getEditText();
		View button = getRightView();
		Rect delegateArea = new Rect();
		editText.getHitRect(delegateArea);
		delegateArea.right += editText.getPaddingRight() + button.getWidth() +
                button.getPaddingLeft();
		delegateArea.top = button.getTop();
		TouchDelegate touchDelegate = new TouchDelegate(delegateArea, editText);
		((View) editText.getParent()).setTouchDelegate(touchDelegate);
	}
	
	// Touch interceptor of a bubble's popup; anchor is the selected bubble.
	class HandleTouchInterceptor implements OnTouchListener {
		View anchor;
		
		public HandleTouchInterceptor(View anchor) {
			super();
			this.anchor = anchor;
		}

        // Touches at (0, 0) or below the visible area while the keyboard is shown are ignored.
        private boolean isTouchOutside(MotionEvent event) {
            if (event.getRawX() == 0 && event.getRawY() == 0) return true;
            return keyboardVisible ? event.getRawY() > rootHeight - keyboardHeight : false;
        }

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The popup is outside-touchable, so touches beyond it arrive as ACTION_OUTSIDE: one
			// on the anchor bubble removes it, one isTouchOutside accepts is consumed with no
			// action, and any other deselects the bubble.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				if (getScreenRect(anchor).contains(
						(int)event.getRawX(), (int)event.getRawY())) {
					popupWindow.dismiss();
					removeSelectedBubble(anchor);
					return true;
				}
                if (isTouchOutside(event)) return true;
				deselectBubble(anchor);
				return true;
			}
			// A touch inside the popup also removes the selected bubble.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				popupWindow.dismiss();
				removeSelectedBubble(anchor);
			}
			// False lets the popup handle all other events itself.
			return false;
		}
	}

	View.OnClickListener iconClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (iconClickListener != null) {
				iconClickListener.onIconClick();
			}
		}
	};

	public CompoundLetterView(Context context) {
		this(context, null);
	}

	public CompoundLetterView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.compoundLetterViewStyle);
	}
	
	@SuppressLint("NewApi")
	public CompoundLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read before init so labelText and addIconRes are set when the label and
		// button are built.
		readAttributes(attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setupLabelAndButton();
        // Only this container is left out of accessibility; its children keep their own settings.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
	}
	
	// Saves the bubble's icon and shows a close image instead, then opens a popup below the
	// bubble, offset by a dimension resource and sized to the measured text of the email from the
	// bubble's tag. A new window replaces the field on each call; any earlier one is not dismissed
	// here.
	private void showPopup(ViewGroup bubble) {
		CropImageView imageView = (CropImageView) bubble.findViewById(R.id.left_icon);
		leftIconDrawable = imageView.getDrawable();
		final TextView tv = (TextView) bubble.findViewById(com.vk.qr.R.id.text);
		TextView popupBubble = (TextView) inflater.inflate(R.layout.bubble_popup, null);
		popupWindow = new PopupWindow(getContext());
		imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_close_small));
		imageView.setCropEnabled(false);
		String contactEmail = tv.getTag().toString();
		if (tv.getTag() != null) {
        	popupBubble.setText(contactEmail);
		}
		// Measured without limits so the window can be sized to exactly its text.
		popupBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popupBubble);
		popupWindow.setWidth(popupBubble.getMeasuredWidth());
		popupWindow.setHeight(popupBubble.getMeasuredHeight());
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		int yoff = (int) getResources().getDimension(R.dimen.bubble_popup_top_margin);
		popupWindow.showAsDropDown(bubble, 0, yoff);
		// Set after showing; the interceptor keeps the bubble so outside touches can be tested
		// against its screen bounds.
		popupWindow.setTouchInterceptor(new HandleTouchInterceptor(bubble));
	}
	
	private void updateBubbleInvalid(String emailString, BubbleView bubbleView) {
		// Recomputed on each bind; BubbleView refreshes its drawable state only when the value
		// changes.
		bubbleView.setInvalid(!Authenticator.MailAddressValidator.isValid(emailString));
	}
	
	private TextView createLabelView() {
        TextView tv = new TextView(new ContextThemeWrapper(getContext(), R.style.compound_letter_view_left_label));
        tv.setTextAppearance(getContext(), R.style.mapp_mailview_label);
        return tv;
	}
	
	public void setLabelVisible(boolean visible) {
		// Acts on the right view, which setupLabelAndButton fills with the add-contact button;
		// INVISIBLE keeps its space so the row does not reflow.
		getRightView().setVisibility(visible ? VISIBLE : INVISIBLE);
	}
	
	LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
		
		@Override
		public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
		}
		
		@Override
		public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
			// Only the change that follows a child's removal matters: when the view that moved is
			// the last bubble and a selected bubble's popup is open, the popup is closed and
			// reopened on it so it follows the new position.
			if (transitionType != LayoutTransition.CHANGE_DISAPPEARING) {
				return;
			} 
			ViewGroup bubble = (ViewGroup) getLastBubble();
			if (view.equals(bubble) && getSelectedBubble() != null && isPopupShowing()) {
				dismissPopup();
				showPopup(bubble);
			}
		}
	};
	
	private boolean isPopupShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	// Restores the saved icon and cropping on the selected bubble before closing, so it has to run
	// before the parent deselects or removes that bubble, as removeSelectedBubble and
	// deselectBubble do.
	private void dismissPopup() {
		if (isPopupShowing()) {
			View bubble = getSelectedBubble();
			if (bubble != null) {
				CropImageView imageView = (CropImageView) bubble.findViewById(R.id.left_icon);
				imageView.setImageDrawable(leftIconDrawable);
				imageView.setCropEnabled(true);
			}
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

    private boolean isSuggestionEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().getEmailToMyselfSuggestionConfig().isEnabled();
    }
	
	// Bounds in screen coordinates, the same space as the raw coordinates of motion events.
	private Rect getScreenRect(View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		int x = xy[0];
		int y = xy[1];
		return new Rect(x, y, x + view.getWidth(), y + view.getHeight());
	}
	
	AdapterView.OnItemClickListener dropDownItemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int index,
				long id) {
			// The clicked item is read from the adapter by position: a suggestion becomes a
			// bubble, an email-to-myself suggestion is also reported to analytics with its
			// visibility and whether the feature is enabled in the configuration, and a contact
			// permission entry asks the listener for that permission. Other item types are
			// ignored.
			ListAdapter adapter = getEditText().getAdapter();
			if (adapter != null) {
				Object item = adapter.getItem(index);
				if (item instanceof Suggestion) {
					Suggestion suggestion = (Suggestion) item;
					addBubble(new ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble(suggestion.getEmail(), suggestion.getDisplayName()));
					if (item instanceof EmailToMyselfSuggestion) {
						MailAppDependencies.analytics(getContext()).sendOnEmailToMyselfClickedAnalytics(suggestion.getEmailVisible(), isSuggestionEnabled());
					}
				} else {
					if (item instanceof ContactPermissionRequest) {
						ContactPermissionRequest request = (ContactPermissionRequest) item;
						if (permissionRequestListener != null) {
							permissionRequestListener.requestPermission(request.getPermission());
						}
					}
				}
			}
			
		}
	};

	@Override
	public void removeBubble(View bubble) {
		// After the parent removes the bubble, its email is taken off the adapter's exclusions so
		// it can be suggested again; the adapter must be an ExcludableEmailAdapter or null.
		super.removeBubble(bubble);
		TextView tv = (TextView) bubble.findViewById(com.vk.qr.R.id.text);
		ExcludableEmailAdapter adapter = (ExcludableEmailAdapter) getEditText().getAdapter();
		if (adapter != null) {
			adapter.removeExcludedEmail((String) tv.getTag());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void removeSelectedBubble(View bubble) {
		dismissPopup();
		super.removeSelectedBubble(bubble);
	}
	
	@Override
	protected void selectBubble(ViewGroup bubble) {
		// Only one bubble can be selected; a selection while another is active is ignored.
		if (getSelectedBubble() == null) {
			super.selectBubble(bubble);
			showPopup(bubble);
		}
	}
	
	@Override
	protected void deselectBubble(View bubble) {
		dismissPopup();
		super.deselectBubble(bubble);
	}
	
	@Override
	public void clearAddresses() {
		// The count is taken first because each removal shrinks the children; removeLastBubble
		// returns at once when no child lies past the first bubble index, so surplus iterations do
		// nothing.
		int childCount = getBubbleCount();
		for (int i = 0; i < childCount; i++) {
			removeLastBubble();
		}
	}

	@Override
	public void setEditText(EditText editText) {
		// Full-screen extract editing is turned off before the parent takes the input.
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		super.setEditText(editText);
		// Applied after the parent stores the input, because applyViewId reaches it through
		// getEditText.
		applyViewId();
	}
	
	@Override
	protected void bindBubble(EmailBubble item, View view) {
		TextView tv = (TextView) view.findViewById(com.vk.qr.R.id.text);
		tv.setText(item.displayName);
		tv.setTag(item.email);
        CropImageView imageView = (CropImageView) view.findViewById(R.id.left_icon);
        Locator.from(getContext()).locate(ImageLoaderRepository.class).getImageLoader(item.email)
                .loadAvatar(imageView, item.displayName, getContext(), null);
		view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.composite_short_fade_in_anim));
		// The cast requires the bubble layout's root to be a BubbleView.
		updateBubbleInvalid(item.email, (BubbleView) view);
		ExcludableEmailAdapter excludableAdapter = (ExcludableEmailAdapter) getEditText().getAdapter();
		if (excludableAdapter != null) {
			// Excluded so the adapter stops suggesting an address that already has a bubble.
			excludableAdapter.addExcludedEmail(item.email);
		}
	}

	// Matches on the displayed text, not the tag, and sets both to the new address, so a matching
	// bubble then shows the address instead of a name. Every matching bubble is changed.
	public void replaceAddress(String oldAddress, String newAddress) {
		for (int i = getFirstBubbleIndex(); i < getChildCount(); i++) {
			View bubble = getChildAt(i);
			TextView tv = (TextView) bubble.findViewById(com.vk.qr.R.id.text);
            CropImageView imageView = (CropImageView) bubble.findViewById(R.id.left_icon);
			if (oldAddress.equals(tv.getText().toString())) {
				tv.setText(newAddress);
				tv.setTag(newAddress);
                Locator.from(getContext()).locate(ImageLoaderRepository.class).getImageLoader(newAddress)
                        .loadAvatar(imageView, newAddress, getContext(), null);
            }
		}
	}

	@Override
	@NotNull
	public EmailBubble parseBubble(String addressString) {
        // Every U+00AD character is removed from the typed text before it becomes a bubble.
        return new EmailBubble(addressString.replace("\u00ad", ""));
	}
	
	public String getAddressString() {
		// Joins the string forms of the tokens with a comma and a space, including the address
		// still in the input.
		return TextUtils.join(", ", getRecipients());
	}
	

	public List<Rfc822Token> getRecipients() {
		List<Rfc822Token> recipients = new ArrayList<Rfc822Token>();
		for (int i = getFirstBubbleIndex(); i < getChildCount(); i++) {
			if (isNotBubble(i)) {
				continue;
			}
			TextView textView = (TextView) getChildAt(i).findViewById(com.vk.qr.R.id.text);
			if (textView != null) {
				String name = textView.getText().toString();
				String email = (String) textView.getTag();
				// A bubble whose text equals its email has no separate name, so its token gets a
				// null name.
				if (name.equals(email)) {
					name = null;
				}
				recipients.add(new Rfc822Token(name, email, null));
			}
		}
		// Text still being typed counts as one more recipient after the text watcher cleans it;
		// empty text adds nothing.
		String typedAddress = getTextWatcher().cleanAddress(
                getEditText().getText().toString());
		if (!TextUtils.isEmpty(typedAddress)) {
			recipients.add(new Rfc822Token(null, typedAddress, null));
		}
		return recipients;
	}

	@Override
	public AutoCompleteTextView getEditText() {
		return (AutoCompleteTextView) super.getEditText();
	}

	public LayoutInflater getInflater() {
		return inflater;
	}
	
	public String getTypedAddress() {
		return getTextWatcher().cleanAddress(getEditText().getText().toString());
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Keyboard tracking runs while the view is attached to a window.
		getRootView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The popup is closed first so its window does not outlive this view.
		dismissPopup();
		getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		LayoutTransition transition = getLayoutTransition();
		// The contains check keeps repeated size changes from adding the listener twice.
		if (transition != null && !transition.getTransitionListeners().contains(transitionListener)) {
			transition.addTransitionListener(transitionListener);
		}
	}

	@Override
	public boolean containsBubble(@NotNull EmailBubble bubble) {
		for (int i = getFirstBubbleIndex(); i < getChildCount(); i++) {
			if (isNotBubble(i)) {
				continue;
			}
			TextView textView = (TextView) getChildAt(i).findViewById(com.vk.qr.R.id.text);
			String email = (String) textView.getTag();
			// Exact, case-sensitive comparison of the email strings.
			if (bubble.email.equals((email))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected View createBubbleView() {
		return inflater.inflate(bubbleLayoutRes, null);
	}

	public void readAttributes(AttributeSet attrs, int defStyle) {
		// The indices 0 to 5 are positions in the styleable array; defStyle supplies theme
		// defaults.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ru.pelraro.mailapp.R.styleable.CompoundLetterView, defStyle, 0);
		try {
			labelText = typedArray.getString(5);
			dropDownAnchorId = typedArray.getResourceId(2, R.id.gray_line_divider_1);
			autoCompleteLayoutRes = typedArray.getResourceId(0, R.layout.new_mail_autocomplete);
			bubbleLayoutRes = typedArray.getResourceId(1, R.layout.bubble_item);
			// 0 means no id, and applyViewId then leaves the input's id as it is.
			viewId = typedArray.getResourceId(3, 0);
			addIconRes = typedArray.getResourceId(4, R.drawable.ic_action_add_contrast);
		} finally {
			typedArray.recycle();
		}
	}

	/**
	 * A child among the bubbles that is not one: it carries no bubble text.
	 */
	private boolean isNotBubble(int index) {
		return getChildAt(index).findViewById(com.vk.qr.R.id.text) == null;
	}

	public void removeLastBubble() {
		// Returns when no child lies at or past the first bubble index. A trailing child without
		// bubble text is removed like any other, but only a bubble's email is released from the
		// adapter's exclusions.
		int lastPos = getChildCount() - 1;
		if (lastPos < getFirstBubbleIndex()) {
			return;
		}
		if (isNotBubble(lastPos)) {
			removeView(getChildAt(lastPos));
		} else {
			String removedEmail =  getChildAt(lastPos).
                    findViewById(com.vk.qr.R.id.text).getTag().toString();
			removeView(getChildAt(lastPos));
			ExcludableEmailAdapter adapter = (ExcludableEmailAdapter) getEditText().getAdapter();
			if (adapter != null) {
				adapter.removeExcludedEmail(removedEmail);
			}
		}
	}

    @Override
    public void setEnabled(boolean enabled) {
        // Each child is set by hand because enabling a view group does not cascade to its
        // children.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

	private void applyViewId() {
        if (viewId != 0) {
            getEditText().setId(viewId);
        }
    }

    // The adapter must also be an ExcludableEmailAdapter, since binding and removal cast it to
    // that type. Each call adds the text watcher again.
    public <T extends ListAdapter & Filterable> void setAddressAdapter(T adapter) {
		if (getEditText() == null) {
			// Lets the field work when no input came through setEditText; the layout's root must
			// be a CompoundAutoCompleteTextView.
			setEditText((CompoundAutoCompleteTextView) inflater.inflate(autoCompleteLayoutRes, null));
		}
		getEditText().setOnItemClickListener(dropDownItemClickListener);
		getEditText().setDropDownAnchor(dropDownAnchorId);
		getEditText().setAdapter(adapter);
		getEditText().addTextChangedListener(textObserver);
	}
	
	private void setupLabelAndButton() {
		TextView label = createLabelView();
		label.setText(labelText);
		label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		label.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getEditText().requestFocus();
			}
		});
		AppCompatImageButton button = new AppCompatImageButton(getContext(), null, R.style.mapp_contact_button);
		button.setId(R.id.users_icon);
		button.setImageResource(addIconRes);
		button.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
		button.setOnClickListener(iconClickHandler);
		setLeftView(label);
		setRightView(button);
		TouchAreaUtil.expandTouchArea(button, 0, 1000, 1000, 0);
	}

	@Override
	@Nullable
	protected View getSelectedBubble() {
		// Null when no bubble is selected.
		return super.getSelectedBubble();
	}

	public void setDropDownHeight(int height) {
		AutoCompleteTextView editText = getEditText();
		if (editText != null) {
			editText.setDropDownHeight(height);
		}
	}

	public void setIconClickListener(IconClickListener iconClickListener) {
		this.iconClickListener = iconClickListener;
	}

	/**
	 * How far below this view's top its input line sits; the writing screen scrolls that line into
	 * sight while the addresses are typed.
	 */
	public int getScrollOffset() {
		View editText = getEditText();
		Rect rect = new Rect();
		editText.getDrawingRect(rect);
		// Maps the input's drawing rectangle into this view's coordinates, so the top counts every
		// parent in between.
		offsetDescendantRectToMyCoords(editText, rect);
		return rect.top;
	}

	public void setOnTextChangedListener(@Nullable OnTextChangedListener listener) {
		textChangedListener = listener;
	}

	public void setPermissionRequestListener(PermissionRequestListener listener) {
		this.permissionRequestListener = listener;
	}
}
