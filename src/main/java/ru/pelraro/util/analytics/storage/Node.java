package ru.pelraro.util.analytics.storage;

import androidx.annotation.Nullable;

/**
 * One directory of the app's storage tree (TreeConstructor): its name, its size in bytes with all
 * below it, and the directories below it (null for a leaf).
 */
public class Node {

    private final String name;
    private final long size;
    @Nullable
    private final Node[] children;

    public Node(String name, long size) {
        this(name, size, null);
    }

    public Node(String name, long size, @Nullable Node[] children) {
        this.name = name;
        this.size = size;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    @Nullable
    public Node[] getChildren() {
        return children;
    }
}
