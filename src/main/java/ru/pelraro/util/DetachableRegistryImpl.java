package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.Detachable;

/**
 * Keeps objects that outlive the screen that made them (an undo, a transition) under a number
 * that fits in an intent, so that the next screen can take them up again. One registry per
 * process.
 */
public class DetachableRegistryImpl implements Registry<Integer, Detachable> {

    private static final DetachableRegistryImpl INSTANCE = new DetachableRegistryImpl();

    private final Map<Integer, Detachable> values = new HashMap<>();
    private int nextId = 1;

    DetachableRegistryImpl() {
    }

    public static DetachableRegistryImpl getInstance(Context context) {
        return INSTANCE;
    }

    public static DetachableRegistryImpl from(Context context) {
        return INSTANCE;
    }

    /**
     * The object's number; an object registered before keeps its number.
     */
    @Override
    public synchronized Integer getId(Detachable object) {
        for (Map.Entry<Integer, Detachable> entry : values.entrySet()) {
            if (entry.getValue() == object) {
                return entry.getKey();
            }
        }
        int id = nextId++;
        values.put(id, object);
        return id;
    }

    public Integer register(Detachable object) {
        return getId(object);
    }

    @Nullable
    @Override
    public synchronized Detachable getValue(Integer id) {
        return values.get(id);
    }

    @Nullable
    public Detachable get(int id) {
        return getValue(id);
    }
}
