/*
 * Keeps one signal indicator per notifier and subscribes or unsubscribes all of them together.
 * register only stores the pair, so an indicator starts receiving quality changes only at the next
 * setSignalsEnabled(true). Enabling looks up the ConnectionClassManager whose class the notifier
 * names and adds the indicator as a listener. Disabling removes the listener and cancels its
 * notification. Both methods lock on this instance.
 */
package ru.pelraro.util.signal_indicator;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.DebugUtils;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.FacebookConnectionClassManager;
import ru.pelraro.util.connection_class.HardwareConnectionClassManager;
import ru.pelraro.util.connection_class.HttpConnectionClassManager;
import ru.pelraro.utils.Locator;

/**
 * Хранит зарегистрированные индикаторы сигнала и подписывает их на соответствующие
 * ConnectionClassManager либо отписывает через {@link SignalIndicatorManager#setSignalsEnabled(boolean)}.
 */
public class SignalIndicatorManager {
    private final Context context;
    /**
     * Keyed by the enum, so there is at most one indicator per notifier; registering the same
     * notifier again overwrites the map entry but does not remove the old indicator from any
     * manager it was added to.
     */
    private final Map<SignalIndicatorNotifier, SignalIndicator> indicators;

    public SignalIndicatorManager(Context context) {
        this.context = context;
        this.indicators = new HashMap<>();
    }

    /**
     * @return текущее состояние дебага ПРИЛОЖЕНИЯ
     */
    public static boolean isDebug() {
        return DebugUtils.isDebugEnabled();
    }

    public void register(SignalIndicatorNotifier notifier, SignalIndicator indicator) {
        // Shares the lock with setSignalsEnabled, so a register call cannot change the HashMap
        // while it is being iterated there.
        synchronized (this) {
            indicators.put(notifier, indicator);
        }
    }

    public void setSignalsEnabled(boolean enabled) {
        synchronized (this) {
            for (SignalIndicatorNotifier notifier : indicators.keySet()) {
                // Each notifier names its own manager class; COMPOSITE uses the base
                // ConnectionClassManager class itself.
                ConnectionClassManager classifier = Locator.from(context).locate(notifier.getManagerClass());
                if (enabled) {
                    classifier.addListener(indicators.get(notifier));
                } else {
                    classifier.removeListener(indicators.get(notifier));
                    // The listener is removed before the cancel, so later quality changes are no
                    // longer delivered to this indicator.
                    indicators.get(notifier).cancelNotification();
                }
            }
        }
    }

    /**
     * Each constant holds a distinct notification id (101 to 104), the title shown in its
     * notification and the manager class it listens to.
     */
    public enum SignalIndicatorNotifier {
        FACEBOOK(101, "Facebook signal indicator", FacebookConnectionClassManager.class),
        HARDWARE(102, "Hardware signale indicator", HardwareConnectionClassManager.class),
        NTP(103, "NTP signal indicator", HttpConnectionClassManager.class),
        COMPOSITE(104, "Composite signal indicator", ConnectionClassManager.class);

        int id;
        String title;
        Class<? extends ConnectionClassManager> clazz;

        SignalIndicatorNotifier(int id, String title, Class<? extends ConnectionClassManager> clazz) {
            this.id = id;
            this.title = title;
            this.clazz = clazz;
        }

        public int getId() {
            return id;
        }

        public Class<? extends ConnectionClassManager> getManagerClass() {
            return clazz;
        }

        public String getTitle() {
            return title;
        }
    }
}
