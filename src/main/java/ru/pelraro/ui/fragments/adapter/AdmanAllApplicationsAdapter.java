/*
 * Lists app-wall ad banners from one slot in a ListView, showing each banner's icon, title,
 * optional description and optional cross-promotion icon. Rows keep a view holder in their tag, so
 * recycled views skip the view lookups. The first time a banner's row is built, its id is
 * remembered and a show is reported to the ads manager for the slot. Later binds of the same
 * banner report nothing.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;

public class AdmanAllApplicationsAdapter extends BaseAdapter {
    private List<NativeAppwallBanner> banners;
    private LayoutInflater inflater;
    private Context context;
    private int slotId;
    /**
     * Ids already reported as shown, kept for the life of the adapter, so a new adapter instance
     * reports again; each lookup is linear in the number of ids held.
     */
    private List<String> shownBannerIds;

    private static class ViewHolder {
        ImageView icon;

        TextView title;
        TextView description;
        ImageView crossIcon;
    }

    /**
     * The banners of one ad slot; their impressions are reported under that slot.
     */
    public AdmanAllApplicationsAdapter(Context context, List<NativeAppwallBanner> banners, int slotId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.banners = banners;
        this.slotId = slotId;
        this.shownBannerIds = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public NativeAppwallBanner getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position, not the banner, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and given its holder only when none is recycled; the holder is then
        // always read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adman_all_apps_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.left_icon);
            viewHolder.title = (TextView) convertView.findViewById(com.vk.qr.R.id.title);
            viewHolder.description = (TextView) convertView
                    .findViewById(R.id.description);
            viewHolder.crossIcon = (ImageView) convertView.findViewById(R.id.icon_crosspromo);
            convertView.setTag(viewHolder);
        }

        NativeAppwallBanner banner = banners.get(position);
        viewHolder = (ViewHolder) convertView.getTag();
        bindImage(viewHolder.icon, banner.getIcon());
        viewHolder.title.setText(banner.getTitle());

        // An empty or null description hides the view with GONE; the text is set either way, so a
        // recycled row never keeps old text.
        viewHolder.description.setVisibility(TextUtils.isEmpty(banner.getDescription()) ? View.GONE : View.VISIBLE);
        viewHolder.description.setText(banner.getDescription());

        // A missing cross icon uses INVISIBLE, which keeps its space in the row, unlike the
        // description.
        viewHolder.crossIcon.setVisibility(banner.getCrossNotifIcon() == null ? View.INVISIBLE : View.VISIBLE);
        bindImage(viewHolder.crossIcon, banner.getCrossNotifIcon());

        // The report happens at bind time, so the first getView for a banner counts as its show,
        // once per adapter.
        if (!shownBannerIds.contains(banner.getId())) {
            shownBannerIds.add(banner.getId());
            MyTargetAdsManagerImpl.getInstance(context).handleBannerShow(slotId, banner);
        }

        return convertView;
    }

    /**
     * Falls back to the placeholder drawable when there is no image data or no loaded bitmap, so a
     * recycled icon never shows another banner's image.
     */
    private void bindImage(ImageView imageView, ImageData imageData) {
        if (imageData != null && imageData.getBitmap() != null) {
            imageView.setImageBitmap(imageData.getBitmap());
        } else {
            imageView.setImageResource(R.drawable.ic_adman_all_apps_placeholder);
        }
    }
}
