/*
 * Groups the kinds of advertising with a mail list size value that is passed along when banners
 * are selected. MailListSize is an immutable, serializable width/height pair compared by value.
 */
package ru.pelraro.logic.content.ad;

import java.io.Serializable;
import java.util.Objects;

public interface Advertising {

    enum Type {
        BANNERS,
        INTERSTITIAL,
        PARALLAX
    }

    final class MailListSize implements Serializable {
        private static final long serialVersionUID = -1001098633598391519L;
        /**
         * Shared 0x0 instance; from(0, 0) makes a new object, but it is equal to this one and has
         * the same hash.
         */
        private static final MailListSize ZEROS = new MailListSize(0, 0);
        private final int mWidth;
        private final int mHeight;

        /**
         * Private, so instances come only from from and zeros.
         */
        private MailListSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public static MailListSize from(int width, int height) {
            return new MailListSize(width, height);
        }

        public static MailListSize zeros() {
            return ZEROS;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MailListSize that = (MailListSize) o;
            // Equality needs the exact same class and both dimensions, matching hashCode, so sizes
            // work as map keys.
            return mWidth == that.mWidth &&
                    mHeight == that.mHeight;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mWidth, mHeight);
        }
    }
}
