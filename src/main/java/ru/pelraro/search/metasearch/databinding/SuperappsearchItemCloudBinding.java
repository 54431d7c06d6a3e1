/*
 * Holds typed references to the views of one cloud file row, found by id when the row is bound.
 * inflate creates the row unattached, attaches it on request and passes it to bind, which requires
 * each view to exist.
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
 * View binding of superappsearch_item_cloud, written like the generated ones: the views the row uses, by id.
 */
public final class SuperappsearchItemCloudBinding {

    private final LinearLayout rootView;

    public final ImageView cloudThumbnail;
    public final TextView fileTitle;
    public final TextView cloudPath;
    public final View cloudBadge;
    public final TextView cloudMetadata;

    private SuperappsearchItemCloudBinding(LinearLayout rootView, ImageView cloudThumbnail, TextView fileTitle, TextView cloudPath, View cloudBadge, TextView cloudMetadata) {
        this.rootView = rootView;
        this.cloudThumbnail = cloudThumbnail;
        this.fileTitle = fileTitle;
        this.cloudPath = cloudPath;
        this.cloudBadge = cloudBadge;
        this.cloudMetadata = cloudMetadata;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The row is inflated with attachToParent false so that the row, not the parent, reaches bind;
     * parent only lends layout params.
     */
    public static SuperappsearchItemCloudBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.superappsearch_item_cloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, and each found view must match its field's type, or the
     * cast fails with ClassCastException.
     */
    public static SuperappsearchItemCloudBinding bind(View rootView) {
        return new SuperappsearchItemCloudBinding(
                (LinearLayout) rootView,
                require(rootView, R.id.cloud_thumbnail),
                require(rootView, R.id.file_title),
                require(rootView, R.id.cloud_path),
                require(rootView, R.id.cloud_badge),
                require(rootView, R.id.cloud_metadata));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        // A missing view throws NullPointerException naming the id, so a layout without one of
        // these ids fails on binding, not later.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
