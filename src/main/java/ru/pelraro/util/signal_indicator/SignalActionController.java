package ru.pelraro.util.signal_indicator;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;
import ru.pelraro.util.connection_class.ConnectionType;
import ru.pelraro.utils.Locator;

/**
 * Класс вызывающий коллбеки в зависимости от уровня сигнала
 *
 * @param <T> тип коллбека
 */
public class SignalActionController<T> {
    /**
     * Order matters: the builder walks this list forward or backward to fill gaps, so each quality
     * inherits from its nearest configured neighbour. Mutable and public; changing it after
     * builders run alters every later map.
     */
    public static final List<ConnectionQuality> qualityOrder = new ArrayList<>();

    static {
        qualityOrder.add(ConnectionQuality.POOR);
        qualityOrder.add(ConnectionQuality.MODERATE);
        qualityOrder.add(ConnectionQuality.GOOD);
        qualityOrder.add(ConnectionQuality.EXCELLENT);
    }

    public ConnectionType connectionType;
    private Context context;
    private Map<ConnectionQuality, Callable<T>> callablesByQuality;

    /**
     * The map is stored as given; the builder creates a fresh one per build(), so controllers do
     * not share it.
     */
    private SignalActionController(Context context, Map<ConnectionQuality, Callable<T>> bitratesByQuality, ConnectionType connectionType) {
        this.context = context;
        this.callablesByQuality = bitratesByQuality;
        this.connectionType = connectionType;
    }

    /**
     * Получаем текущее значение качества в зависимости от connectionType
     * и вызываем соответствующий ему коллбек
     */
    public T resolve() {

        ConnectionQuality connectionQuality;
        // Only REAL_CONNECTION reads the static wrapper; every other type, including
        // COMPOSITE_CONNECTION, reads the located ConnectionClassManager.
        switch (connectionType) {
            case REAL_CONNECTION:
                connectionQuality = wrapperQuality();
                break;
            case COMPOSITE_CONNECTION:
                connectionQuality = locateQuality();
                break;
            default:
                connectionQuality = locateQuality();
                break;
        }

        try {
            // The map built by the builder has an entry for every qualityOrder value plus UNKNOWN;
            // any other quality gives null here and a NullPointerException. Any exception from a
            // callback, checked or not, is rethrown as IllegalStateException.
            return callablesByQuality.get(connectionQuality).call();
        } catch (Exception ignore) {
            throw new IllegalStateException(ignore);
        }
    }

    /**
     * Получаем текущее значение качества из ConnectionClassManager
     */
    private ConnectionQuality locateQuality() {
        ConnectionClassManager classManager = Locator.from(context).locate(ConnectionClassManager.class);
        return classManager.getConnectionQuality();
    }

    private ConnectionQuality wrapperQuality() {
        return ConnectionClassManagerWrapper.getConnectionQuality();
    }

    /**
     * Билдер для SignalActionController
     */
    public static class Builder<T> {

        private Map<ConnectionQuality, Callable<T>> callablesByQuality = new LinkedHashMap<>();
        /**
         * The fallback returns null, so resolve() yields null for UNKNOWN and for qualities with
         * no configured neighbour.
         */
        private Callable<T> defaultCallable = new Callable<T>() {

            @Override
            public T call() throws Exception {
                return null;
            }
        };
        private Context context;
        /**
         * Set by whichever put method ran last; mixing both kinds of put means the last call
         * decides the fill direction for all entries.
         */
        private boolean ascending;
        private ConnectionType connectionType = ConnectionType.COMPOSITE_CONNECTION;

        public Builder(Context pContext) {
            context = pContext;
        }

        /**
         * Решает, с какого края обходить список qualityOrder
         */
        @NonNull
        private ListIterator<ConnectionQuality> qualityIterator() {
            //начинаем он начала или с конца
            return qualityOrder.listIterator(ascending ? 0 : qualityOrder.size());
        }

        /**
         * Returns null when the walk is exhausted, which ends the loop in buildCallableMap.
         */
        @Nullable
        private ConnectionQuality nextQuality(ListIterator<ConnectionQuality> qualityIterator) {
            if (hasNextQuality(qualityIterator)) {
                return ascending ? qualityIterator.next() : qualityIterator.previous();
            }
            return null;
        }

        /**
         * Строит мапу коллбеков по качеству сигнала.
         * Перебирайтся в зависимости от метода задания коллбеков
         * (ascending = поэлементно заданные коллбеки по одному, descending = push'нутые на диапазон)
         */
        private Map<ConnectionQuality, Callable<T>> buildCallableMap() {
            // Gap filling example, ascending with only MODERATE set: POOR gets the default,
            // MODERATE, GOOD and EXCELLENT get MODERATE's callback. Descending with only GOOD set:
            // EXCELLENT gets the default, GOOD, MODERATE and POOR get GOOD's callback.
            Map<ConnectionQuality, Callable<T>> callableMap = new LinkedHashMap<>();
            Callable<T> last = null;
            Callable<T> current;
            ListIterator<ConnectionQuality> qualityIterator = qualityIterator();

            ConnectionQuality quality;
            while ((quality = nextQuality(qualityIterator)) != null) {
                Callable<T> calledByQuality = callablesByQuality.get(quality);
                if (calledByQuality == null) {
                    current = last == null ? defaultCallable : last;
                } else {
                    current = calledByQuality;
                    last = calledByQuality;
                }
                // UNKNOWN is not in qualityOrder, so a callback put for UNKNOWN is ignored and
                // overwritten by the default below.
                callableMap.put(quality, current);
            }
            //добвляем ссылку по умолчанию
            callableMap.put(ConnectionQuality.UNKNOWN, defaultCallable);
            return callableMap;
        }

        private boolean hasNextQuality(ListIterator<ConnectionQuality> qualityIterator) {
            return ascending ? qualityIterator.hasNext() : qualityIterator.hasPrevious();
        }

        /**
         * Производит сборку экземпляра SignalActionController
         *
         * @return - собранный SignalActionController
         */
        public final SignalActionController<T> build() {
            // Each build walks the current state, so later put calls on the same builder affect
            // only later builds.
            Map<ConnectionQuality, Callable<T>> callableByQuality = buildCallableMap();
            return new SignalActionController<>(context, callableByQuality, connectionType);
        }

        /**
         * Позволяет добавить к одному качеству свой callback
         * Атенция, при использовании этого метода, при неустановленном качестве collbekat по умолчанию обходятся от низшего к большему
         * Подходит для создания эфекта градиента
         *
         * @param quality  - качество сигнала
         * @param callable - задаваемый collbekat
         */
        public Builder<T> putCallable(ConnectionQuality quality, Callable<T> callable) {
            callablesByQuality.put(quality, callable);
            // Forward walk: unset qualities take the callback of the next lower configured
            // quality.
            ascending = true;
            return this;
        }

        /**
         * Позволяет добавить к нескольким качествам один callback
         *
         * @param callable - выполняемый при совпадении качеств коллбек
         * @param qualities - массив качеств, для которых будет выполняться коллбек
         */
        public Builder<T> putCallableForQualities(Callable<T> callable, ConnectionQuality... qualities) {
            // Duplicate qualities simply overwrite; an empty array changes only the walk
            // direction.
            for (ConnectionQuality quality : qualities) {
                callablesByQuality.put(quality, callable);
            }
            // Backward walk: unset qualities take the callback of the next higher configured
            // quality.
            ascending = false;
            return this;
        }

        public Builder<T> setConnectionType(ConnectionType connectionType) {
            this.connectionType = connectionType;
            return this;
        }


        /**
         * Позволяет поставить коллбек, вызываемый по умолчанию
         *
         * @param defaultCallable - коллбек для задаваемых по умолчанию
         */
        public Builder<T> setDefaultCallable(Callable<T> defaultCallable) {
            // Passing null stores null, and resolve() then throws NullPointerException for the
            // qualities that fall back to it.
            this.defaultCallable = defaultCallable;
            return this;
        }

    }
}
