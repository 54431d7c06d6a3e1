/*
 * Callback that hands a string tag to its implementer.
 */
package ru.pelraro.ui;

public interface SetTagInterface {
    void setTag(String tag);
}
