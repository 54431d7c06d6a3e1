/*
 * Abstract base for the states of a prefetch state machine whose current state lives in a
 * StateContainer. Each subclass supplies the prefetch command for its situation through
 * createPrefetch. It reacts to mode changes, mode selection and new mail by asking the container
 * to replace it (changeState), stack a new state (pushState) or finish a mailbox (completeWith).
 * Shared helpers decide whether attachments may be fetched, from the container's setting and
 * network state, and whether the environment is ready, from battery level and connection quality.
 * Each instance builds its own GlideParamsProvider in the constructor for body prefetches.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.AvatarUrlCreatorImpl;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.util.push.NewMailPush;

@LogConfig(logLevel = Level.D, logTag = "PrefetcherState")
public abstract class PrefetcherState {

    private static final Log logger = Log.getLog(PrefetcherState.class);

    private final StateContainer container;
    private final CommonDataManager dataManager;
    private final MailboxContext mailboxContext;
    /**
     * Built once per state instance from an avatar URL creator; subclasses hand it to their body
     * prefetch commands, and startPushMailBody passes it on to the state it creates.
     */
    protected final GlideParamsProvider glideParamsProvider;

    public PrefetcherState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext) {
        this.container = container;
        this.dataManager = dataManager;
        this.mailboxContext = mailboxContext;
        // The host provider is given the "avatar" key plus the default scheme and host string
        // resources; the creator built from it feeds the Glide parameters below.
        PreferenceHostProvider provider = new PreferenceHostProvider(dataManager.getApplicationContext(), "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host);
        AvatarUrlCreator creator = new AvatarUrlCreatorImpl.Builder(provider).build();
        glideParamsProvider = new GlideParamsProvider(creator, dataManager.getApplicationContext().getResources(), dataManager.getCurrentContext());
    }

    /**
     * Goes through container.push rather than container.change; only startPushMailBody and
     * startSnippetsPrefetch use it, while every go* method replaces the state through changeState.
     */
    private void pushState(PrefetcherState state) {
        container.push(state);
    }

    CommonDataManager getDataManager() {
        return dataManager;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * May return null, so callers must check the result before running it.
     */
    @Nullable
    abstract OrdinaryPrefetch createPrefetch();

    /**
     * ALWAYS allows and NEVER forbids; WIFI allows only while the container reports a WIFI network
     * state, so WIFI on a mobile network gives false. A constant not handled here throws
     * IllegalStateException, and a null setting fails at the switch with NullPointerException.
     */
    boolean isAttachAllowed() {
        BaseSettingsActivity.PrefetchAttach prefetchAttach = getStateContainer().getPrefetchAttach();
        boolean isAttachAllowed;
        switch (prefetchAttach) {
            case ALWAYS:
                isAttachAllowed = true;
                break;
            case WIFI:
                isAttachAllowed = getStateContainer().getNetworkState() == NetworkStateReceiver.NetworkState.WIFI;
                break;
            case NEVER:
                isAttachAllowed = false;
                break;
            default:
                throw new IllegalStateException();
        }
        return isAttachAllowed;
    }

    /**
     * Only a HIGH battery state counts as ready; every other battery state returns false.
     * Subclasses may widen this rule, as SnippetsPrefetchState does.
     */
    boolean isReady(PrefetcherEnvironment environment) {
        logger.v("isReady BatteryState: " + environment.getBatteryState());
        return environment.getBatteryState() == BatteryStateReceiver.BatteryState.HIGH;
    }

    /**
     * GOOD and EXCELLENT pass; POOR, MODERATE and UNKNOWN return false.
     */
    boolean isGoodConnectionQuality(ConnectionQuality connectionQuality) {
        logger.v("isGoodConnectionQuality ConnectionQuality: " + connectionQuality);
        return connectionQuality == ConnectionQuality.GOOD || connectionQuality == ConnectionQuality.EXCELLENT;
    }

    void completeWith(MailboxContext context) {
        container.complete(context);
    }

    void changeState(PrefetcherState state) {
        container.change(state);
    }

    abstract void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode);

    abstract void onModeChangedWithId(MailboxContext mailboxContext, long id, StateContainer.Mode mode);

    /**
     * Each go* method swaps in a new state built from this state's container and data manager, so
     * the whole chain shares one container.
     */
    void goIdle(MailboxContext mailboxContext) {
        changeState(new IdlePrefectherState(getStateContainer(), getDataManager()));
    }

    void goNearbyBodies(MailboxContext mailboxContext, String messageId) {
        changeState(new NearbyBodiesState(getStateContainer(), getDataManager(), mailboxContext, messageId));
    }

    void goManualPrefetch(Context context, MailboxContext mailboxContext) {
        changeState(new ManualPrefetchState(getStateContainer(), getDataManager(), context, mailboxContext));
    }

    abstract void onNewMail(MailboxContext mailboxContext);

    abstract void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode);

    /**
     * The new state gets this state's glideParamsProvider instead of using only the one its own
     * constructor builds.
     */
    void startPushMailBody(MailboxContext mailboxContext, NewMailPush pushInfo) {
        pushState(new PushMailBodyState(getStateContainer(), getDataManager(), glideParamsProvider, mailboxContext, pushInfo));
    }

    void startSnippetsPrefetch(Context context, MailboxContext mailboxContext, List<String> messageIds) {
        pushState(new SnippetsPrefetchState(getStateContainer(), getDataManager(), mailboxContext, context, messageIds));
    }

    void goMailListInThread(MailboxContext mailboxContext, String threadId) {
        changeState(new MailListInThreadState(getStateContainer(), getDataManager(), mailboxContext, threadId));
    }

    StateContainer getStateContainer() {
        return container;
    }

    @Override
    public String toString() {
        // Log lines show the concrete subclass, for example "PushMailBodyState".
        return getClass().getSimpleName();
    }
}
