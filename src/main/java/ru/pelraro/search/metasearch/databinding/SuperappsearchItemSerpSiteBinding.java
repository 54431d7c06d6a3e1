/*
 * Binds the six views of a site result row to typed fields, failing at once when any of them is
 * absent. inflate creates the row without attaching it, adds it to the parent only on request,
 * then hands it to bind. bind looks up each id under the root in constructor order and casts the
 * root to LinearLayout. The fields are fixed at construction, so one binding belongs to one
 * inflated row and stays with it.
 */
package ru.pelraro.search.metasearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.search.metasearch.R;

/**
 * View binding of superappsearch_item_serp_site, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemSerpSiteBinding {

    private final LinearLayout rootView;

    public final ImageView siteFavicon;
    public final TextView siteUrl;
    public final View siteVerified;
    public final TextView siteTitle;
    public final TextView siteContent;
    public final ImageView siteImage;

    private SuperappsearchItemSerpSiteBinding(LinearLayout rootView, ImageView siteFavicon, TextView siteUrl, View siteVerified, TextView siteTitle, TextView siteContent, ImageView siteImage) {
        this.rootView = rootView;
        this.siteFavicon = siteFavicon;
        this.siteUrl = siteUrl;
        this.siteVerified = siteVerified;
        this.siteTitle = siteTitle;
        this.siteContent = siteContent;
        this.siteImage = siteImage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SuperappsearchItemSerpSiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view afterwards keeps the returned view the row
        // itself; with true the inflater would return the parent, which is not the row bind
        // expects.
        View root = inflater.inflate(R.layout.superappsearch_item_serp_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchItemSerpSiteBinding bind(View rootView) {
        return new SuperappsearchItemSerpSiteBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.site_favicon),
                require(rootView, R.id.site_url),
                require(rootView, R.id.site_verified),
                require(rootView, R.id.site_title),
                require(rootView, R.id.site_content),
                require(rootView, R.id.site_image));
    }

    /**
     * The cast to T is unchecked. A view of the wrong class under an id fails only where bind
     * passes it to the constructor, as a ClassCastException. A missing id fails here, with the
     * id's resource name in the message.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
