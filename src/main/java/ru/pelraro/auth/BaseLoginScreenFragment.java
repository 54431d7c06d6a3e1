/*
 * Drives an abstract email login screen: it inflates the subclass layout and wires the login
 * autocomplete field, password field, restore-password link and sign-in button. readArguments runs
 * in onCreate and sets serviceResources, which onCreateView and its helpers then read. The login
 * field's suggestions switch between device email accounts and domain completions once an '@' is
 * typed. submitLogin, the sign-in button and the keyboard action read the normalized login and the
 * password, check them and the network, and then go through startLoginFlow to submitAuth.
 * Subclasses supply the layout, the account type, the message visitor and the extra-from value.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.RandomStringGenerator;
import ru.pelraro.widget.DomainSuggestionsAdapter;

@AndroidEntryPoint
public abstract class BaseLoginScreenFragment extends Hilt_BaseLoginScreenFragment {
  private static final Log log = Log.getLog(BaseLoginScreenFragment.class);
  private final CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, checked) -> onPasswordVisibilityChanged(button, checked);
  private final LoginAccessibilityDelegate accessibilityDelegate = new LoginAccessibilityDelegate();
  /**
   * Kept as a field so LoginTextWatcher can put this same listener back when it restores the email
   * adapter.
   */
  private final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> onSuggestionItemClick(parent, view, position, id);
  @Inject
  Analytics analytics;
  protected AutoCompleteTextView loginField;
  protected EditText passwordField;
  /**
   * Built once per view; loginField.getAdapter() is compared by identity with this and with
   * domainAdapter to tell which list is active.
   */
  private EmailSuggestionsAdapter emailAdapter;
  /**
   * Rebuilt by updateDomainSuggestions and null until the first '@' is typed, so getDomainAdapter
   * can return null.
   */
  private DomainSuggestionsAdapter domainAdapter;
  protected View rootView;
  protected View restorePasswordView;
  private View optionsView;
  protected String addAccountLogin;
  /**
   * Set only by showAuthFailedMessage and passed to the restore page; it stays null until an
   * authentication failure.
   */
  private String lastFailedLogin;
  private EmailServiceResources.MailServiceResources serviceResources;
  /**
   * Passed to getAuthType; the base getAuthType ignores it, so it only matters to overrides.
   */
  private boolean isExistingAccount;
  protected ErrorDelegate errorDelegate;
  /**
   * login and password are cached by submitLogin and hasValidCredentials and read later by
   * submitAuth; startLoginFlow nulls password for non-DEFAULT types.
   */
  protected String login;
  protected String password;
  protected TextView.OnEditorActionListener editorActionListener = (view, actionId, event) -> onEditorAction(view, actionId, event);
  /**
   * True from onStop until the next onStart; LoginFocusListener then skips domain completion and
   * auto-submit.
   */
  private boolean stopped;

  @Override
  public void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onCreateView, because setupListeners, getAccountSuggestions and
    // hideRestoreButton all read serviceResources.
    readArguments();
  }

  @Override
  public View onCreateView( LayoutInflater inflater,
       ViewGroup container,
       Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayoutId(), container, false);
    // Looked up before initLoginViews, which sets this field's left drawable and would fail if it
    // were still null.
    passwordField = (EditText) rootView.findViewById(R.id.C0);
    restorePasswordView = rootView.findViewById(R.id.U0);
    optionsView = rootView.findViewById(R.id.E0);
    initLoginViews(rootView);
    // Needs loginField from initLoginViews and restorePasswordView from above.
    setupListeners(rootView);
    updateEditorActionListener();
    final String[] suggestions = getAccountSuggestions();
    emailAdapter = new EmailSuggestionsAdapter(getActivity(), suggestions);
    loginField.setAdapter(emailAdapter);
    loginField.setOnItemClickListener(itemClickListener);
    // Must be set before any showToast call, since that override writes to the delegate.
    errorDelegate = getErrorDelegate(rootView);
    setupShowPasswordCheckBox((CheckBox) rootView.findViewById(R.id.D0));

    limitPasswordLength();
    hideRestoreButton();
    // Runs after initLoginViews, so a prefilled login moves focus from the login field to the
    // password field.
    prefillLoginAndFocusPassword();
    checkAuthIntent();
    return rootView;
  }

  @Override
  public void onMessageHandle( Message message) {
    super.onMessageHandle(message);
    message.dispatch(getMessageVisitor());// let subclass handle their own messages
  }

  protected abstract Message.Visitor getMessageVisitor();

  protected void fillLoginFromArguments() {
    // A null or empty argument leaves the field as the layout set it; otherwise surrounding
    // whitespace is trimmed.
    if (!TextUtils.isEmpty(addAccountLogin)) {
      loginField.setText(addAccountLogin.trim());
    }
  }

  private void onSuggestionItemClick( AdapterView<?> parent, View view, int position, long id) {
    requestPasswordFocus();
  }

  private void onPasswordFocusChange(View v, boolean hasFocus) {
    analytics.loginFocusPassword(hasFocus);
  }

  private void prefillLoginAndFocusPassword() {
    if (!TextUtils.isEmpty(addAccountLogin)) {
      fillLoginFromArguments();
      passwordField.requestFocus();
    }
  }

  protected void readArguments() {
    // getArguments() returns null when the fragment was created without a bundle, and these reads
    // would then throw.
    addAccountLogin = getArguments().getString("add_account_login");
    log.d("LoginExtra: " + addAccountLogin);

    String serviceType = getArguments().getString("EMAIL_SERVICE_TYPE");
    // Calls the subclass's getAccountTypeValue during onCreate, before any view exists.
    serviceResources = parseServiceResources(serviceType);

    isExistingAccount = getArguments().getBoolean("is_login_existing_account", false);
  }

  private void setLeftDrawable(EditText editText, int left) {
    Drawable drawable = getContext().getDrawable(left);

    Drawable[] drawables = editText.getCompoundDrawables();

    // Keeps the current top, right and bottom drawables (indices 1 to 3) and replaces only the
    // left one.
    editText.setCompoundDrawablesWithIntrinsicBounds(drawable,
        drawables[1],
        drawables[2],
        drawables[3]);
  }

  @LayoutRes
  protected abstract int getLayoutId();

  private void limitPasswordLength() {
    InputFilter[] filters = new InputFilter[1];
    // The one-element array replaces any input filters set in the layout; the maximum length comes
    // from an integer resource.
    filters[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.b));
    passwordField.setFilters(filters);
  }

  private void hideRestoreButton() {
    updateRestoreButtonVisibility(false);
  }

  protected void updateRestoreButtonVisibility(boolean skipServiceType) {
    String service = getServiceResources().getService();
    boolean isMailru = EmailServiceResources.MailServiceResources.MAILRU.getService().equals(service);

    // With skipServiceType false the link is shown exactly when the service is MAILRU; with true
    // it is always gone.
    restorePasswordView.setVisibility(isMailru && !skipServiceType ? View.VISIBLE : View.GONE);
  }

  private void setupListeners( View rootView) {
    // Without the domains panel no watcher is attached, so the account suggestions stay in place
    // whatever is typed.
    if (getServiceResources().showDomainsPanel()) {
      loginField.addTextChangedListener(new LoginTextWatcher());
    }
    loginField.setOnFocusChangeListener(new LoginFocusListener());
    passwordField.setOnFocusChangeListener(this::onPasswordFocusChange);
    restorePasswordView.setOnClickListener(new RestorePasswordButtonClickListener());
    rootView.findViewById(R.id.Z0).setOnClickListener(new LoginButtonClickListener());
  }

  protected void setupShowPasswordCheckBox( @Nullable CheckBox checkBox) {
    if (checkBox != null) {
      checkBox.setOnCheckedChangeListener(checkedChangeListener);
      StateListDrawable stateListDrawable = new StateListDrawable();
      Drawable viewPassword = getContext().getDrawable(R.drawable.h);
      // A positive state attribute matches the checked state and the negated one matches
      // unchecked, so drawable h shows while the password is visible and g while it is hidden.
      stateListDrawable.addState(new int[] {android.R.attr.state_checked}, viewPassword);
      Drawable hidePassword = getContext().getDrawable(R.drawable.g);
      stateListDrawable.addState(new int[] {-android.R.attr.state_checked}, hidePassword);
      checkBox.setButtonDrawable(stateListDrawable);
    }
  }

  private void updateEditorActionListener() {
    if (passwordField != null) {
      // Cleared first so a hidden password field keeps no listener from an earlier call.
      passwordField.setOnEditorActionListener(null);
    }
    if (passwordField != null && passwordField.getVisibility() == View.VISIBLE) {
      passwordField.setOnEditorActionListener(editorActionListener);
    }
  }

  private boolean onEditorAction( TextView textView, int actionId, KeyEvent event) {
    // IME_ACTION_UNSPECIFIED equals IME_NULL, the id sent for a hardware Enter key, so Enter
    // submits as well.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
        actionId == EditorInfo.IME_ACTION_NEXT) {
      // Detached before submitting so a second action cannot submit again; in this class only
      // updateEditorActionListener reattaches it, and that runs from onCreateView.
      textView.setOnEditorActionListener(null);
      submitLogin();
      return true;
    }
    return false;
  }

  private String[] getAccountSuggestions() {
    // TreeSet drops duplicate names and returns them in natural (case-sensitive) order.
    final Set<String> authList = new TreeSet<>();
    AccountManager accountManager = AccountManager.get(getActivity().getApplicationContext());
    if (getServiceResources().equals(EmailServiceResources.MailServiceResources.MAILRU_DEFAULT) ||
        getServiceResources().equals(EmailServiceResources.MailServiceResources.OTHER)) {
      for (Account account : accountManager.getAccounts()) {
        if (isValidEmail(account.name) && !isAccountAdded(getActivity(), account.name)) {
          authList.add(account.name);
        }
      }
    } else {
      for (Account account : accountManager.getAccounts()) {
        if (account.name.toLowerCase().endsWith(getServiceResources().getDefaultDomain().toLowerCase()) &&
            isValidEmail(account.name) &&
            !isAccountAdded(getActivity(), account.name)) {
          authList.add(account.name);
        }
      }
    }
    return authList.toArray(new String[0]);
  }

  /**
   * Scans every account from the wrapper per call and compares case-insensitively; login must be
   * non-null.
   */
  public static boolean isAccountAdded(Context context, String login) {
    final Account[] accounts = Authenticator.getAccountManagerWrapper(context).getAccounts();
    for (Account account : accounts) {
      if (account.name.toLowerCase().equals(login.toLowerCase())) {
        return true;
      }
    }
    return false;
  }

  private void initLoginViews(View response) {
    AutoCompleteTextView loginView = (AutoCompleteTextView) response.findViewById(R.id.n0);
    loginField = loginView;
    loginView.setDropDownHorizontalOffset(getResources().getDimensionPixelOffset(R.dimen.e));
    loginView.setDropDownWidth(getResources().getDimensionPixelOffset(R.dimen.c));
    if (isDomainDropdownEnabled()) {
      setLeftDrawable(loginView, R.drawable.i);
      setLeftDrawable(passwordField, R.drawable.j);
      EditText domainField = response.findViewById(R.id.b);
      if (domainField != null) {
        setLeftDrawable(domainField, R.drawable.i);
      }
    }
    // Initial focus on the login field; prefillLoginAndFocusPassword may move it later.
    loginView.requestFocus();
  }

  protected boolean isDomainDropdownEnabled() {
    return true;
  }

  public static boolean isValidEmail( String email) {
    if (TextUtils.isEmpty(email)) {
      return false;
    }
    // Null or empty text is rejected before Android's email pattern is applied.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  private void onPasswordVisibilityChanged( CompoundButton b, boolean isChecked) {
    // keep the cursor position across the transformation method change
    final int selectionStart = passwordField.getSelectionStart();
    // A null transformation shows plain text, so checked means visible.
    passwordField.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
    passwordField.setSelection(selectionStart);
    analytics.loginViewPassword(isChecked);
  }

  public void submitLogin() {
    login = getLogin();
    // The password is read untrimmed, unlike the login.
    password = passwordField.getEditableText().toString();

    if (hasValidCredentials()) {
      if (isNetworkAvailable()) {
        BaseToolbarActivity.hideKeyboard(getActivity());
        proceedWithLogin();
      } else {
        // Posted to the password field's queue, so the toast appears on a later pass of the
        // message loop rather than inside this call.
        passwordField.post(new Runnable() {
          @Override
          public void run() {
            showErrorToast(getString(R.string.d1), true);
          }
        });
      }
    } else {
      showInvalidLoginError();
    }
    // Logged for every attempt, whether it was valid, offline or sent.
    analytics.loginCheck();
  }

  protected boolean isNetworkAvailable() {
    return NetworkUtils.isNetworkAvailable(getActivity());
  }

  protected boolean hasValidCredentials() {
    // Also refreshes the cached login and password as a side effect.
    login = getLogin();
    password = passwordField.getText().toString();
    return Authenticator.isValidLogin(login, password);
  }

  @Override
  protected void showToast( String message, boolean showLongTime) {
    super.showToast(message, showLongTime);
    errorDelegate.showError(message);
    // Every toast shown through this override also shows the error in the delegate and clears the
    // password.
    passwordField.setText("");
  }

  protected void focusPassword() {
    passwordField.requestFocus();
    showKeyboard2(passwordField);
  }

  protected void showKeyboard2(View view) {
    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
        .showSoftInput(view, InputMethodManager.SHOW_FORCED);
  }

  protected void proceedAfterLoginInput() {
    // The login is submitted at once only when the credentials are valid and the type is OAUTH;
    // any other case moves to the password field.
    if (!hasValidCredentials() || getAuthType(getLogin(), isExistingAccount) != Authenticator.Type.OAUTH) {
      focusPassword();
    } else {
      submitLogin();
    }
  }

  protected void onDomainSuggestionSelected(int position) {
    // Ignores clicks that arrive while the email adapter is active.
    if (loginField.getAdapter() != domainAdapter) {
      return;
    }
    String value = domainAdapter.getItem(position);
    // An item ending in string u1 leaves the text unchanged and reopens the keyboard; any other
    // item replaces the login and continues through proceedAfterLoginInput.
    if (value != null && value.endsWith(getString(R.string.u1))) {
      showKeyboard2(loginField);
    } else {
      loginField.setText(value);
      proceedAfterLoginInput();
    }
  }

  protected boolean requestPasswordFocus() {
    return passwordField.requestFocus();
  }

  protected void startLoginFlow() {
    Authenticator.Type type = getAuthType(getLogin(), isExistingAccount);
    // SMS login for the MY_COM account type is refused: a toast is shown and the screen pops off
    // the back stack with no authentication.
    if (type == Authenticator.Type.SMS && getAccountTypeValue().equals(Authenticator.ValidAccountTypes.MY_COM.getValue())) {
      showShortToast(getString(R.string.S0));
      getFragmentManager().popBackStack();
      return;
    }
    // The Outlook, Yahoo and Yandex OAuth types go on as DEFAULT, which keeps the password; any
    // other non-DEFAULT type has the password cleared and nulled.
    if (isOAuthType(type)) {
      type = Authenticator.Type.DEFAULT;
    }

    if (type != Authenticator.Type.DEFAULT) {
      passwordField.setText("");
      password = null;
    }
    submitAuth(type);
  }

  public void onOAuthSelected( Authenticator.Type authType) {
    // Non-OAuth types throw. Only the login is refreshed here; submitAuth sends whatever password
    // was cached last.
    if (!authType.isOAuth()) {
      throw new IllegalStateException("Wrong auth type");
    }
    this.login = getLogin();
    if (isNetworkAvailable()) {
      BaseToolbarActivity.hideKeyboard(getActivity());
      submitAuth(authType);
    } else {
      showErrorToast(getString(R.string.d1), true);
    }
    analytics.loginCheck();
  }

  protected boolean isOAuthType( Authenticator.Type type) {
    return type == Authenticator.Type.OUTLOOK_OAUTH ||
        type == Authenticator.Type.YAHOO_OAUTH ||
        type == Authenticator.Type.YANDEX_OAUTH;
  }

  @Override
  public void showAuthFailedMessage() {
    lastFailedLogin = getLogin();
    // The error text is formatted with the failed login as its argument.
    showErrorMessage(getResources().getString(getLoginErrorTextId(), lastFailedLogin));
  }

  /**
   * The delegate that shows this screen's own errors; screens with a design of their own place it
   * elsewhere.
   */
  protected ErrorDelegate getErrorDelegate(View rootView) {
    return createErrorDelegate(rootView);
  }

  @NotNull
  protected ErrorDelegate createErrorDelegate( View rootView) {
    return new DefaultErrorDelegate((TextView) rootView.findViewById(R.id.N));
  }

  protected void showInvalidLoginError() {
    showErrorToast(getString(getInvalidLoginTextId()), true);
    final String domain = TextUtils.isEmpty(getLogin()) ? "" : DomainUtils.extractDomain(getLogin());
    analytics.loginError(domain);
  }

  protected String getDomain() {
    return TextUtils.isEmpty(getLogin()) ? "" : DomainUtils.extractDomain(getLogin());
  }

  void setDomain( String domain) {
    String login = getLogin();
    int idx = login.indexOf('@');
    if (idx < 0) {
      login += domain;
    } else {
      login = login.substring(0, idx) + domain;
    }
    loginField.setText(login);
  }

  protected View getOptionsView() {
    return optionsView;
  }

  protected DomainSuggestionsAdapter getDomainAdapter() {
    return domainAdapter;
  }

  @NotNull
  protected EmailServiceResources.MailServiceResources parseServiceResources( String serviceType) {
    return EmailServiceResources.MailServiceResources.fromString(serviceType, getAccountTypeValue());
  }

  @Keep
  protected String getLastFailedLogin() {
    return lastFailedLogin;
  }

  public void openRestorePasswordPage( String login) {
    BaseToolbarActivity.hideKeyboard(getActivity());

    Uri uri = Uri.parse(getString(R.string.z2));
    // The email parameter is added only when a login is known; the restore button passes null
    // before any failure.
    if (!TextUtils.isEmpty(login)) {
      uri = uri.buildUpon().appendQueryParameter("email", login).build();
    }

    final Intent restorePasswordIntent = new Intent(Intent.ACTION_VIEW, uri);
    try {
      // An ActivityNotFoundException, raised when no app can view the URI, is logged and turned
      // into a short toast.
      startActivity(restorePasswordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } catch (ActivityNotFoundException e) {
      log.e("error", e);
      showShortToast(getString(R.string.p1));
    }
  }

  protected void showShortToast( String message) {
    showErrorToast(message, false);
  }

  protected void showErrorToast( String message, boolean showLongTime) {
    notifyErrorDisplay();
    Toast.makeText(getActivity(), message, showLongTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
  }

  protected void updateDomainSuggestions() {
    // Does nothing while domain suggestions are already shown; the list is rebuilt each time the
    // email adapter was restored in between.
    if (loginField.getAdapter() == domainAdapter) {
      return;
    }
    // isAdded guards the getActivity() calls below.
    if (isAdded()) {
      String login = loginField.getEditableText().toString();
      // The text before the first '@'; "bob@" gives "bob", and "@" splits to an empty array, hence
      // the fallback to "".
      String localPart = login.split("@").length > 0 ? login.split("@")[0] : "";
      Pair<Integer, List<String>> build = createDomainSuggestionsBuilder(localPart, getActivity()).build();
      // The builder's first value goes to the adapter unchanged and its second value is the
      // suggestion list.
      domainAdapter = new DomainSuggestionsAdapter(getActivity(), build.second, build.first);
      loginField.setAdapter(domainAdapter);
      loginField.setOnItemClickListener(new DomainSuggestionsClickListener());
    }
  }

  @NonNull
  protected DomainSuggestionsBuilder createDomainSuggestionsBuilder( @NotNull String accountName,  @NonNull Context context) {
    return new DomainSuggestionsBuilderImpl(context, accountName, getServiceResources());
  }

  protected void submitAuth( Authenticator.Type authType) {
    // Sends the login and password cached by the last submitLogin or hasValidCredentials call.
    startAuthenticate(login, password, authType);
  }

  protected void onFragmentResumed() {
    //stub
  }

  @Override
  public void onResume() {
    super.onResume();
    onFragmentResumed();
  }

  @NonNull
  protected abstract String getAccountTypeValue();

  @Override
  public void onStart() {
    super.onStart();
    stopped = false;
  }

  @Override
  public void onStop() {
    // Set before super.onStop so that focus changes delivered during the stop already see it.
    stopped = true;
    super.onStop();
  }

  protected String getExtraUrl() {
    return getString(R.string.Z0);
  }

  protected abstract String getExtraFrom();

  protected int getLoginErrorTextId() {
    EmailServiceResources.MailServiceResources mailResources = EmailServiceResources.MailServiceResources.fromAccount(getLogin());
    // DEFAULT logins get the service's invalid-login text, and every other type gets its
    // server-error text; the service is chosen from the login.
    if (getAuthType(getLogin(), isExistingAccount) == Authenticator.Type.DEFAULT) {
      return mailResources.getInvalidLoginTextId();
    } else {
      return mailResources.getServerLoginErrorTextId();
    }
  }

  protected int getInvalidLoginTextId() {
    EmailServiceResources.MailServiceResources mailResources = EmailServiceResources.MailServiceResources.fromAccount(getLogin());
    return mailResources.getInvalidLoginTextId();
  }

  protected void proceedWithLogin() {
    errorDelegate.hideError();
    startLoginFlow();
  }

  protected LoginAccessibilityDelegate getAccessibilityDelegate() {
    return accessibilityDelegate;
  }

  protected String getLogin() {
    // Lowercased and trimmed before normalization, so every caller sees the same form.
    String login = loginField.getText().toString().toLowerCase().trim();
    return DomainUtils.normalizeLogin(login);
  }

  protected Authenticator.Type getAuthType(String login, boolean isExistingLogin) {
    // Decided by the login alone; isExistingLogin is unused here.
    return Authenticator.getAccountType(login, null);
  }

  protected void startCodeAuth( String phone) {
    Bundle bundle = new Bundle();
    bundle.putString(AccountManager.KEY_ACCOUNT_NAME, phone);
    // The bundle holds the phone as account name, a new random 15-character password and type
    // DEFAULT.
    bundle.putString(AccountManager.KEY_PASSWORD, RandomStringGenerator.generate(15));
    bundle.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
    bundle.putString("extra_url", getExtraUrl());
    bundle.putString("extra_from", getExtraFrom());
    getAuthCallback().onMessageHandle(new Message(Message.Id.START_CODE_AUTH, bundle));
  }

  protected EmailServiceResources.MailServiceResources getServiceResources() {
    return serviceResources;
  }

  /**
   * Suggestions are the typed local part joined to each domain in order: enabled mutable domains,
   * stable domains, the default domain, then XML entries until 100 are held.
   */
  private static class DomainSuggestionsBuilderImpl implements DomainSuggestionsBuilder {
    private final Context context;
    private final EmailServiceResources.MailServiceResources serviceResources;
    @NonNull
    final StringBuilder domainsBuilder;
    @NonNull
    protected final String domain;

    DomainSuggestionsBuilderImpl( @NonNull Context context,
                                  @NonNull String domain,
                                  EmailServiceResources.MailServiceResources mailServiceResources) {
      this.context = context;
      this.serviceResources = mailServiceResources;
      this.domainsBuilder = new StringBuilder();
      this.domain = domain;
    }

    private void appendDomain( String value,  @NotNull Set<String> set) {
      // The shared builder is emptied after each use; parts are joined without a separator, e.g.
      // "bob" and "X" give "bobX".
      StringBuilder builder = domainsBuilder.append(domain);
      set.add(builder.append(value).toString());
      domainsBuilder.setLength(0);
    }

    @Contract
    @NotNull
    private Pair<Integer, Set<String>> collectDomains() {
      String[] stableDomains = context.getResources().getStringArray(serviceResources.getAdditionalStableDomains());
      final int PREFS_DOMAINS_LIMIT = 5;
      // Insertion order is kept and duplicates are dropped, so a domain in both lists keeps its
      // first position.
      Set<String> preparedSet = new LinkedHashSet();
      List<String> mutableDomains = getMutableDomains();
      for (String value : mutableDomains) {
        appendDomain(value, preparedSet);
      }
      for (String value : stableDomains) {
        appendDomain(value, preparedSet);
      }
      // The first value is 5 plus the number of enabled mutable domains, e.g. 7 when two are
      // enabled.
      return new Pair<>(PREFS_DOMAINS_LIMIT + mutableDomains.size(), preparedSet);
    }

    @NotNull
    private Pair<Integer, Set<String>> collectDomainsWithDefault() {
      Pair<Integer, Set<String>> domainsPair = collectDomains();
      String defaultDomain = serviceResources.getDefaultDomain();
      appendDomain(defaultDomain, domainsPair.second);
      return domainsPair;
    }

    @NotNull
    private List<String> getMutableDomains() {
      String[] mutableDomains = context.getResources().getStringArray(serviceResources.getAdditionalMutableDomains());
      List<String> result = new ArrayList<>(mutableDomains.length);
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      for (String s : mutableDomains) {
        // A mutable domain is included only if the boolean preference keyed by its own string is
        // true; a missing key counts as false.
        boolean preferenceValue = preferences.getBoolean(s, false);
        if (preferenceValue) {
          result.add(s);
        }
      }
      return result;
    }

    @Override
    public Pair<Integer, List<String>> build() {
      Pair<Integer, Set<String>> domainsPair = collectDomainsWithDefault();
      Set<String> set = domainsPair.second;
      final int collectionSize = 100;
      try (XmlResourceParser xrp = context.getResources().getXml(R.xml.b)) {
        while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
          // Entries collected before parsing count toward the limit of 100, so parsing can end at
          // once.
          if (set.size() >= collectionSize) {
            break;
          }
          if (xrp.getEventType() == XmlPullParser.START_TAG) {
            final String tagName = xrp.getName();
            log.d("tag value = " + tagName);
            final String res = xrp.getAttributeValue(null, "name");
            // Only "domain" start tags count, through their name attribute; all other events are
            // skipped.
            if (tagName.equals("domain")) {
              appendDomain(res, set);
            }
          }
          xrp.next();
        }
      } catch (XmlPullParserException | IOException e) {
        // Parse errors are logged, and the suggestions gathered so far are still returned.
        log.d("error", e);
      }
      ArrayList result = new ArrayList(set);
      return new Pair<>(domainsPair.first, result);
    }
  }

  private static class EmailSuggestionsAdapter extends ArrayAdapter<String> {
    public EmailSuggestionsAdapter( Context context,  String[] items) {
      super(context, android.R.layout.simple_spinner_dropdown_item, items);
    }

    @Override
    public View getView(int position,  View convertView,
                           ViewGroup parent) {
      final TextView tv = (TextView) super.getView(position, convertView, parent);
      // Middle ellipsis keeps both the start and the domain of a long address visible.
      tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
      return tv;
    }
  }

  private class DomainSuggestionsClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int position, long id) {
      onDomainSuggestionSelected(position);
    }
  }

  private class LoginTextWatcher implements TextWatcher {
    private String lastText = "";

    private String getLastText() {
      return lastText;
    }

    private void setLastText( String value) {
      this.lastText = value;
    }

    @Override
    public void beforeTextChanged( @NotNull CharSequence s, int start, int count, int after) {
      // Saves the text before each edit so onTextChanged can tell typing from deleting.
      setLastText(s.toString());
    }

    @Override
    public void onTextChanged( @NotNull CharSequence s, int start, int before, int count) {
      String currentText = s.toString();

      // Typing '@' at the end shows domain suggestions; once there is no '@' left,
      // the email address suggestions are restored
      if (currentText.endsWith("@") &&
          getLastText().length() < currentText.length()) {
        updateDomainSuggestions();
      } else if (!currentText.contains("@")) {
        loginField.setAdapter(emailAdapter);
        loginField.setOnItemClickListener(itemClickListener);
      }
    }

    @Override
    public void afterTextChanged( Editable editable) {
      //do nothing
    }
  }

  public interface DomainSuggestionsBuilder {
    Pair<Integer, List<String>> build();
  }

  private class LoginFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange( View v, boolean hasFocus) {
      // Runs only on focus loss while the fragment is neither removing nor stopped.
      if (!hasFocus && !isRemoving() && !stopped) {
        String currentLogin = getLogin();
        // Non-empty text without '@' gets the default domain appended, e.g. "bob" becomes "bob"
        // plus the default domain.
        if (currentLogin.indexOf('@') == -1 && currentLogin.length() > 0) {
          setDomain(getServiceResources().getDefaultDomain());
        }  else if (!TextUtils.isEmpty(currentLogin) &&
            currentLogin.contains("@") &&
            hasValidCredentials()) {
          // A complete, valid address whose type is OAUTH is submitted as soon as focus leaves the
          // field.
          if (getAuthType(currentLogin, isExistingAccount) == Authenticator.Type.OAUTH) {
            submitLogin();
          }
        }
      }
      analytics.loginFocusLogin(hasFocus);
    }
  }

  public class RestorePasswordButtonClickListener implements View.OnClickListener {
    @Override
    public void onClick( View v) {
      // Before any failed login this passes null and opens the page with no email parameter.
      openRestorePasswordPage(getLastFailedLogin());
      final boolean hasPasswordField = !TextUtils.isEmpty(getLastFailedLogin());
      final boolean hasLoginField = !TextUtils.isEmpty(getLastFailedLogin());
      analytics.loginRestorePassword(hasPasswordField, hasLoginField);
    }
  }

  private class LoginButtonClickListener implements View.OnClickListener {
    @Override
    public void onClick( View v) {
      // Submits first, then records the sign-in tap whatever the result.
      submitLogin();
      analytics.loginSignIn();
    }
  }
}
