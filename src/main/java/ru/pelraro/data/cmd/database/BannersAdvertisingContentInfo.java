/*
 * Collects the mail context that a banner advertisement is matched against: participant addresses
 * and domains, transaction categories, the sender, and the mail list size turned to portrait. The
 * values are set through chained with* methods that return this. acceptVisitor then hands all of
 * them, with the location, to a Visitor in one visitDetails call.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class BannersAdvertisingContentInfo extends AdvertisingContentInfo {

    private static final long serialVersionUID = -2109241783360607311L;
    @Nullable
    private Collection<String> mParticipants;
    @Nullable
    private Collection<MailItemTransactionCategory> mCategories;
    private String mSender;
    /**
     * Stays at MailListSize.zeros() until withMailListSize is called.
     */
    private Advertising.MailListSize mPortraitMailListSize = Advertising.MailListSize.zeros();

    /**
     * Normalises a size to portrait. For example, a landscape list of width 1920 and height 1080
     * becomes from(1080, 1920).
     */
    public enum ScreenOrientation {
        PORTRAIT {
            @Override
            Advertising.MailListSize convertToPortraitSize(int width, int height) {
                return Advertising.MailListSize.from(width, height);
            }
        }, LANDSCAPE {
            @Override
            Advertising.MailListSize convertToPortraitSize(int width, int height) {
                return Advertising.MailListSize.from(height, width);
            }
        };

        abstract Advertising.MailListSize convertToPortraitSize(int width, int height);
    }

    public BannersAdvertisingContentInfo(AdLocation location) {
        super(Advertising.Type.BANNERS, location);
    }

    private Collection<String> parseParticipants(String participants) {
        Set<String> participantsSet = new HashSet<>();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(participants)) {
            String emailOrDomain = token.getAddress();
            if (TextUtils.isEmpty(emailOrDomain) || !emailOrDomain.contains("@")) {
                continue;
            }
            participantsSet.add(emailOrDomain);
            String[] parts = emailOrDomain.split("@");
            if (parts.length > 1) {
                participantsSet.add(parts[1]);
            }
        }
        return participantsSet;
    }

    /**
     * A null argument leaves the earlier participants in place, whereas withCategories(null)
     * clears the categories.
     */
    public BannersAdvertisingContentInfo withParticipants(@Nullable String participants) {
        if (participants != null) {
            mParticipants = parseParticipants(participants);
        }
        return this;
    }

    public BannersAdvertisingContentInfo withCategories(@Nullable Collection<MailItemTransactionCategory> categories) {
        mCategories = categories;
        return this;
    }

    public BannersAdvertisingContentInfo withSender(String aSender) {
        mSender = aSender;
        return this;
    }

    public BannersAdvertisingContentInfo withMailListSize(int width, int height, ScreenOrientation orientation) {
        mPortraitMailListSize = orientation.convertToPortraitSize(width, height);
        return this;
    }

    @Override
    public <V> V acceptVisitor(Visitor<V> visitor) {
        return visitor.visitDetails(getLocation(), mParticipants, mCategories, mSender, mPortraitMailListSize);
    }

    @Nullable
    public Collection<String> getParticipants() {
        return mParticipants;
    }

    @Nullable
    public Collection<MailItemTransactionCategory> getCategories() {
        return mCategories;
    }

    public String getSender() {
        return mSender;
    }

    public Advertising.MailListSize getPortraitMailListSize() {
        return mPortraitMailListSize;
    }

    /**
     * The portrait mail list size is not compared, and hashCode leaves it out as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        BannersAdvertisingContentInfo that = (BannersAdvertisingContentInfo) o;

        if (mParticipants != null ? !mParticipants.equals(that.mParticipants) : that.mParticipants != null)
            return false;
        if (mCategories != null ? !mCategories.equals(that.mCategories) : that.mCategories != null)
            return false;
        return mSender != null ? mSender.equals(that.mSender) : that.mSender == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mParticipants != null ? mParticipants.hashCode() : 0);
        result = 31 * result + (mCategories != null ? mCategories.hashCode() : 0);
        result = 31 * result + (mSender != null ? mSender.hashCode() : 0);
        return result;
    }

}
