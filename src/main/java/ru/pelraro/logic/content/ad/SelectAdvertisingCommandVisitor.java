/*
 * Turns an ad content request into the database command that reads it. visitDetails builds a
 * banner selection and visitLocation an interstitial selection, each scoped to the location's
 * type. The stored context is handed to every command created.
 */
package ru.pelraro.logic.content.ad;

import android.content.Context;

import java.util.Collection;

import ru.pelraro.data.cmd.database.AdLocationTypeQueryFilter;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.CompositeAdsQueryFilter;
import ru.pelraro.data.cmd.database.CompositeCollectionFilter;
import ru.pelraro.data.cmd.database.MailCategoryAdsQueryFilter;
import ru.pelraro.data.cmd.database.ParticipantsAdsQueryFilter;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectInterstitial;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.impl.filter.AdLocationFolderCollectionFilter;
import ru.pelraro.logic.content.ad.impl.filter.AdSenderFilter;
import ru.pelraro.logic.content.ad.impl.filter.ParallaxImagesFilter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectAdvertisingCommandVisitor")
public class SelectAdvertisingCommandVisitor implements AdvertisingContentInfo.Visitor<Command<?, ?>> {

    private final Context context;

    public SelectAdvertisingCommandVisitor(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, ?> visitDetails(AdLocation adLocation, Collection<String> aggregatedEmails,
                                      Collection<MailItemTransactionCategory> aggregatedCategories,
                                      String senderAddress, Advertising.MailListSize mailListSize) {
        // The location-type filter always applies and fixes the entity class to BannersContent.
        // Participant and category filters are added on top only when their collections are
        // non-null.
        CompositeAdsQueryFilter compositeAdsQueryFilter = new CompositeAdsQueryFilter(
                new AdLocationTypeQueryFilter<>(adLocation.getType(), BannersContent.class));
        // A null collection skips this filter, but an empty non-null one is still added.
        if (aggregatedEmails != null) {
            compositeAdsQueryFilter.addFilter(new ParticipantsAdsQueryFilter(aggregatedEmails));
        }
        if (aggregatedCategories != null) {
            compositeAdsQueryFilter.addFilter(new MailCategoryAdsQueryFilter(aggregatedCategories));
        }
        // A separate collection filter combines three checks: parallax images against the mail
        // list size, the sender address, and the location's folder id.
        return new SelectBannersContent(context, compositeAdsQueryFilter, CompositeCollectionFilter.of(
                new ParallaxImagesFilter(mailListSize, false),
                new AdSenderFilter(senderAddress), new AdLocationFolderCollectionFilter(adLocation.getFolderId())));
    }

    @Override
    public Command<?, ?> visitLocation(AdLocation adLocation) {
        // Interstitials are selected by location type alone; no participant, category, sender or
        // folder filter applies.
        return new SelectInterstitial(context, new AdLocationTypeQueryFilter<>(adLocation.getType(), Interstitial.class));
    }
}
