/*
 * Lets a page supply the ImmerseEffect it should use.
 */
package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.utils.immerse.ImmerseEffect;

public interface ImmerseEffectProducer {
    ImmerseEffect createImmerseEffect();
}
