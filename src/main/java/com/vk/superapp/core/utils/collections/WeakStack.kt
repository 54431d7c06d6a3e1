/*
 * Keeps a newest-first stack of weak references, so stacked objects can still be garbage
 * collected. Each operation drops the cleared references it walks past before it acts.
 */
package com.vk.superapp.core.utils.collections

import java.lang.ref.WeakReference

public class WeakStack<T> {
    private val references = mutableListOf<WeakReference<T>>()

    public fun peek(): T? {
        return with(references.iterator()) {
            var result: T? = null
            while (hasNext()) {
                result = next().get()
                if (result != null) break
                remove()
            }
            result
        }
    }

    public fun pop(): T? {
        return with(references.iterator()) {
            var result: T? = null
            while (hasNext()) {
                result = next().get()
                if (result != null) break
                remove()
            }
            // The iterator still points at the live element it just found, so this removes that
            // element and not a cleared one.
            if (result != null) remove()
            result
        }
    }

    public fun push(value: T) {
        with(references.iterator()) {
            while (hasNext()) {
                val reference = next().get()
                if (reference == null) {
                    remove()
                } else if (value == reference) {
                    // Dropping the first equal element means pushing an existing value moves it to
                    // the top instead of duplicating it.
                    remove()
                    break
                }
            }
        }
        // Index 0 is the top that peek and pop read first.
        references.add(0, WeakReference(value))
    }

    public fun remove(value: T) {
        with(references.iterator()) {
            while (hasNext()) {
                val reference = next().get()
                if (reference == null) {
                    remove()
                } else if (value == reference) {
                    remove()
                    break
                }
            }
        }
    }

    /**
     * This also counts cleared references that have not been pruned yet, so it can exceed the
     * number of live elements.
     */
    public val size: Int get() = references.size
}
