/*
 * Serializable base that describes advertising content by its type and AdLocation, with equality
 * over those two fields. Subclasses expose their data through acceptVisitor, which calls
 * visitLocation or visitDetails on the given Visitor. This lets callers handle each kind of
 * content without type checks.
 */
package ru.pelraro.data.cmd.database;

import java.io.Serializable;
import java.util.Collection;
import java.util.Objects;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.Advertising;

abstract public class AdvertisingContentInfo implements Serializable {

    private static final long serialVersionUID = 6247144948637651065L;

    private final Advertising.Type mType;
    private final AdLocation mLocation;

    /**
     * Package-private, so only classes in this package can subclass it directly.
     */
    AdvertisingContentInfo(Advertising.Type type, AdLocation location) {
        mType = type;
        mLocation = location;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means instances of different subclasses are never equal, even
        // when they share type and location.
        if (o == null || getClass() != o.getClass()) return false;

        AdvertisingContentInfo info = (AdvertisingContentInfo) o;

        if (mType != info.mType) return false;
        return Objects.equals(mLocation, info.mLocation);
    }

    public AdLocation getLocation() {
        return mLocation;
    }

    public Advertising.Type getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return 31 * mType.hashCode() + mLocation.hashCode();
    }

    /**
     * Returns whatever value the visitor produces, typed by the visitor's V.
     */
    abstract public <V> V acceptVisitor(Visitor<V> visitor);

    public interface Visitor<T> {
        T visitLocation(AdLocation info);

        T visitDetails(AdLocation location, Collection<String> keywords, Collection<MailItemTransactionCategory> category,
                       String bannerUrl, Advertising.MailListSize mailListSize);
    }
}
