/*
 * Holds typed references to the views of one contact row, found by id on binding. inflate creates
 * the row unattached, attaches it if asked and passes the root to bind, which requires every view
 * to be present.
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
 * View binding of superappsearch_item_contact, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemContactBinding {

    private final LinearLayout rootView;

    public final ImageView contactImage;
    public final TextView contactName;
    public final TextView contactType;
    public final View contactBadgeContainer;
    public final View contactBadge;
    public final View contactBadgeEmailsFrom;
    public final ImageView contactCall;

    /**
     * The three badge fields are typed as plain View, so any view class with these ids binds; only
     * the image, name, type and call views are checked as ImageView or TextView.
     */
    private SuperappsearchItemContactBinding(LinearLayout rootView, ImageView contactImage, TextView contactName, TextView contactType, View contactBadgeContainer, View contactBadge, View contactBadgeEmailsFrom, ImageView contactCall) {
        this.rootView = rootView;
        this.contactImage = contactImage;
        this.contactName = contactName;
        this.contactType = contactType;
        this.contactBadgeContainer = contactBadgeContainer;
        this.contactBadge = contactBadge;
        this.contactBadgeEmailsFrom = contactBadgeEmailsFrom;
        this.contactCall = contactCall;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent false keeps inflate from returning the parent, so bind always gets the row's
     * own root.
     */
    public static SuperappsearchItemContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.superappsearch_item_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SuperappsearchItemContactBinding bind(View rootView) {
        // Argument order follows the constructor; a found view of another class throws
        // ClassCastException while binding.
        return new SuperappsearchItemContactBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.contact_image),
                require(rootView, R.id.contact_name),
                require(rootView, R.id.contact_type),
                require(rootView, R.id.contact_badge_container),
                require(rootView, R.id.contact_badge),
                require(rootView, R.id.contact_badge_emails_from),
                require(rootView, R.id.contact_call));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        // Throws NullPointerException with the missing id's resource name rather than leaving a
        // field null.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
