/*
 * Declares only an empty nested ImpressionHandler interface, which has no members.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

public interface ReadEmailBannerBinder {

    interface ImpressionHandler {
    }
}
