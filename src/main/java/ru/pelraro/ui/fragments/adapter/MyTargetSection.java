package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the app wall in the folders list: its title and the banners of one ad slot,
 * the main ones and the sub items shown under them.
 */
public class MyTargetSection {

    private final int sectionId;
    private final List<NativeAppwallBanner> banners = new ArrayList<>();
    private final List<NativeAppwallBanner> subItems = new ArrayList<>();
    private String title;
    private boolean highlighted;

    public MyTargetSection(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set when a banner of the section asks for its category to be highlighted.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void addItem(NativeAppwallBanner banner) {
        banners.add(banner);
    }

    public void addSubItem(NativeAppwallBanner banner) {
        subItems.add(banner);
    }

    public List<NativeAppwallBanner> getBanners() {
        return banners;
    }
}
