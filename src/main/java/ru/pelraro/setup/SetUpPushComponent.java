package ru.pelraro.setup;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.util.push.AppPushListener;
import ru.pelraro.util.push.NewMailPushListener;
import ru.pelraro.util.push.NotificationUpdaterImpl;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifierImpl;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifierImpl;

/**
 * Registers the push component: one transport for each push service the build uses (the build's
 * own service and VK's; none but the stub when the build has push off), all of them over one
 * notifier of new tokens and one of received messages, whose new-mail pushes, from whichever
 * service, are stored and notified, and whose pushes of the portal's apps are notified. Once the
 * actual configuration is loaded, the transports' registrations are brought up to date.
 */
public class SetUpPushComponent extends SetUpService<PushComponent> {

    public SetUpPushComponent() {
        super(PushComponent.class);
    }

    @Override
    public PushComponent createService(MailApplication application) {
        PushMessageReceivedNotifierImpl received = new PushMessageReceivedNotifierImpl();
        received.addListener(new NewMailPushListener(application, new NotificationUpdaterImpl(application)),
                BuildConfig.PUSH_TYPE, true);
        received.addListener(new AppPushListener(application), BuildConfig.PUSH_TYPE, true);
        return new PushComponent(application, new PushTokenRefreshedNotifierImpl(), received, getPushTypes());
    }

    @Override
    public void setUp(MailApplication app) {
        super.setUp(app);
        InitConfigurationRepoManager.getInstance(app)
                .addListener(new PushComponentConfigListener(this, app.getApplicationContext()));
    }

    public static void applyPushConfiguration(SetUpPushComponent setUpPushComponent, Context context) {
        ((MailApplication) context.getApplicationContext()).updateAllPushTransports();
    }

    private static Collection<PushType> getPushTypes() {
        Set<PushType> pushTypes = new LinkedHashSet<>();
        if (BuildConfig.ENABLE_PUSH) {
            pushTypes.add(BuildConfig.PUSH_TYPE);
            pushTypes.add(PushType.VKPNS);
        } else {
            pushTypes.add(PushType.STUB);
        }
        return pushTypes;
    }
}
