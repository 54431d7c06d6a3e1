// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; one app of an app wall
// (never handed out here, since no load succeeds).
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativeAppwallBanner {
    private final String id;
    private final String title;
    private final String description;
    private final ImageData icon;
    private final ImageData crossNotifIcon;
    private final boolean requireCategoryHighlight;
    private final boolean subItem;

    public NativeAppwallBanner(String id, String title, String description, ImageData icon, ImageData crossNotifIcon,
                               boolean requireCategoryHighlight, boolean subItem) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.crossNotifIcon = crossNotifIcon;
        this.requireCategoryHighlight = requireCategoryHighlight;
        this.subItem = subItem;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ImageData getIcon() {
        return icon;
    }

    public ImageData getCrossNotifIcon() {
        return crossNotifIcon;
    }

    public boolean isRequireCategoryHighlight() {
        return requireCategoryHighlight;
    }

    public boolean isSubItem() {
        return subItem;
    }
}
