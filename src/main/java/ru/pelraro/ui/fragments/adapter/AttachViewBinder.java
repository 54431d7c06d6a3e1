/*
 * Fills attachment view holders for file and money attachments. For a file attachment, bindView
 * sizes the inner container from dimension resources, picks backgrounds and icons through
 * AttachMimetypeFactory, sets the cloud or link badge and the size and name texts, then starts an
 * asynchronous thumbnail load through ThumbnailGenerator. That load reports network-sourced
 * thumbnails to analytics under the binder's location. Money attachments skip the thumbnail path
 * and get card, amount and a dimmed look once their transaction is no longer pending. The static
 * helpers let other code read an extension or check whether a bound view already shows its
 * thumbnail.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;
import ru.pelraro.uikit.utils.TouchAreaUtil;
import ru.pelraro.utils.FileUtils;

public class AttachViewBinder {

	private final Context context;

	private AttachMimetypeFactory mimetypeFactory;

	private final ThumbnailGenerator thumbnailGenerator;

	private final AttachLocation location;

	/**
	 * Pixel sizes read once from dimension resources; height and maxWidth bound the thumbnail
	 * request, width and height size the inner container.
	 */
	private final int maxWidth;

	private final int height;

	private final int width;

	public AttachViewBinder(Context context, ImageLoader imageRepository, AttachLocation location) {
		this.context = context;
		this.mimetypeFactory = new AttachMimetypeFactory();

		final Resources res = context.getResources();
		maxWidth = res.getDimensionPixelSize(R.dimen.attachment_max_width);
		height = res.getDimensionPixelSize(R.dimen.attachment_height);
		width = res.getDimensionPixelSize(R.dimen.attachment_width);

		thumbnailGenerator = new ThumbnailGenerator(imageRepository);
		this.location = location;
	}

	/**
	 * Holders are reused, so every branch sets both the tag and the visibility; the final branch
	 * clears the tag and uses INVISIBLE, which keeps the badge's layout space.
	 */
	private void updateCloudIndicator(AttachViewHolder holder, AttachInformation attach) {
		boolean isAttachLink = AttachmentHelper.isLink(attach);
		boolean isCloud = AttachmentHelper.isCloud(attach);
		boolean isCloudStock = AttachmentHelper.isCloudStock(attach);

		// An upload type of CLOUD takes precedence and gets the chain icon even if the link and
		// cloud checks would also match.
		if (attach.getUploadType() == UploadType.CLOUD) {
			holder.attachLinkIcon.setTag(context.getString(R.string.tag_attach_cloud));
			holder.attachLinkIcon.setVisibility(View.VISIBLE);
			holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_chain);
		} else if (isAttachLink || isCloud || isCloudStock) {
			// A link gets the link tag; cloud and cloud-stock items share the cloud tag.
			int tag = isAttachLink ? R.string.tag_attach_link : R.string.tag_attach_cloud;
			holder.attachLinkIcon.setTag(context.getString(tag));
			holder.attachLinkIcon.setVisibility(View.VISIBLE);
			holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_cloud);
		} else {
			holder.attachLinkIcon.setTag("");
			holder.attachLinkIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void bindAttachContent(AttachViewHolder holder, AttachInformation attach) {
		// Fresh layout params on every bind restore the fixed width and height on a reused view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		holder.internalContainer.setLayoutParams(params);
		bindFileTypeIcons(holder, attach);
		holder.attachFrame.setVisibility(View.INVISIBLE);
		updateCloudIndicator(holder, attach);
		// With a thumbnail only the size overlay shows; without one, the info panel shows base
		// name, size and extension instead.
		if (attach.hasThumbnail()) {
			holder.mediaFileSize.setVisibility(View.VISIBLE);
			holder.unknownFileContainer.setVisibility(View.GONE);
			holder.mediaFileSize.setText(formatFileSize(attach));
		} else {
			holder.mediaFileSize.setVisibility(View.GONE);
			holder.unknownFileContainer.setVisibility(View.VISIBLE);
			holder.unknownFileSize.setText(formatFileSize(attach));
			holder.unknownFileName.setText(FileUtils.getBaseName(attach.getFullName()));
			holder.unknownFileExtension.setText(AttachmentHelper.getFileExtension(context, attach));
		}
	}

	private void bindMoneyContent(MoneyAttachViewHolder holder, AttachMoneyViewModel attach) {
		holder.itemView.setTag(R.id.attach_money_tag_id, attach.getCardType().toString());
		holder.thumbnail.setImageResource(attach.getCardType().getRes());
		// Amount and currency symbol are joined by one space, e.g. amount 100 and symbol "$" give
		// "100 $".
		holder.amountView.setText(attach.getAmount() + " " + attach.getCurrency().getSymbol());
	}

	private void bindFileTypeIcons(AttachViewHolder holder, AttachInformation attach) {
		String fileExt = AttachmentHelper.getFileExtension(context, attach);
		FileType fileType = mimetypeFactory.createType(fileExt, context);
		holder.thumbnail.setBackgroundResource(fileType.getPreviewRes());
		// Clearing the drawable drops any image left from the holder's previous item until
		// loadThumbnail sets the new one.
		holder.thumbnail.setImageDrawable(null);
		holder.unknownFileContainer.setBackgroundResource(fileType.getInfoPreviewRes());
		// Default-type files show their extension as text in place of the type icon.
		if (AttachmentHelper.isDefaultType(context, attach)) {
			holder.icon.setVisibility(View.INVISIBLE);
			holder.defaultFileExtension.setVisibility(View.VISIBLE);
			holder.defaultFileExtension.setText(getFileExtension(context, attach));
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(fileType.getIconRes());
			holder.defaultFileExtension.setVisibility(View.INVISIBLE);
		}
	}

	private String formatFileSize(AttachInformation attach) {
		return FileUtils.formatFileSize(
				context,
				attach.getFileSizeInBytes());
	}

	private int getThumbnailHeight() {
		return height;
	}

	private int getThumbnailMaxWidth() {
		return maxWidth;
	}

	public static String getFileExtension(Context context, AttachInformation attach) {
		// Only the first dot is removed, e.g. ".pdf" becomes "pdf".
		return AttachmentHelper.getFileExtension(context, attach).replaceFirst("\\.", "");
	}

	private void loadThumbnail(final AttachViewHolder holder, AttachInformation attach) {
		final MailAppAnalytics analytics = MailAppDependencies.analytics(context);
		// A new listener is made for each bind and tied to this holder, so the result lands in
		// whatever view that holder has at load time.
		final ThumbnailLoadedListener listener = new ThumbnailLoadedListener(context, holder, analytics, location);
		thumbnailGenerator.loadThumbnail(attach,
				listener,
				context,
				getThumbnailHeight(),
				getThumbnailMaxWidth(),
				new ImageLoader.SuccessRequestListener() {
					@Override
					public void onSuccess(@NonNull ImageLoader.ImageDataSource source) {
						// Only thumbnails fetched from the network are counted; other sources are
						// ignored.
						if (source == ImageLoader.ImageDataSource.REMOTE) {
							analytics.onAttachThumbnailLoadedFromNetwork(location.name());
						}
					}
				});
	}

	private static boolean hasBitmap(Drawable drawable) {
		// False for null, for non-bitmap drawables and for a BitmapDrawable with no bitmap.
		return (drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null;
	}

	private boolean isTransactionDone(AttachMoneyViewModel item) {
		// A money item counts as done when it is invalid or its transaction has left the PENDING
		// state.
		return item.isInvalid() || item.getTransactionState() != AttachMoneyViewModel.TransactionState.PENDING;
	}


	/**
	 * Attachments that cannot be previewed are always reported ready; for previewable ones the
	 * view must hold an ImageView with the thumbnail id carrying a real bitmap.
	 */
	public static boolean isThumbnailReady(Context context, View view, AttachInformation item) {
		if (AttachmentHelper.isPreviewable(context, item)) {
			ImageView thumbnail = (ImageView) view.findViewById(R.id.attachment_thumbnail);
			Drawable drawable = thumbnail.getDrawable();
			if (drawable == null) {
				return false;
			}
			// a two-layer transition holds the loaded image in its second layer
			boolean loadFinishedAnimation = drawable instanceof TransitionDrawable &&
					((TransitionDrawable) drawable).getNumberOfLayers() == 2;
			if (loadFinishedAnimation) {
				return hasBitmap(((TransitionDrawable) drawable).getDrawable(1));
			} else {
				return hasBitmap(drawable);
			}
		}
		return true;
	}

	public void bindView(AttachViewHolder holder, @Nullable AttachInformation attach) {
		if (attach != null) {
			holder.internalContainer.setVisibility(View.VISIBLE);
			holder.container.setBackgroundColor(Color.TRANSPARENT);
			int hash = attach.hashCode();
			// The attachment's hash is stored on the item view so other code can match the view to
			// its attachment.
			holder.itemView.setTag(R.id.attach_hash_tag, hash);
			bindAttachContent(holder, attach);
			// Content is bound first so the placeholder backgrounds are in place before the
			// asynchronous load.
			loadThumbnail(holder, attach);
		} else {
			// A null attachment leaves an empty placeholder: contents hidden, secondary
			// background, container kept at the standard size.
			holder.internalContainer.setVisibility(View.INVISIBLE);
			int bgColor = ContextCompat.getColor(context, R.color.bg_secondary);
			holder.container.setBackgroundColor(bgColor);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			holder.internalContainer.setLayoutParams(params);
		}
	}

	void bindMoneyItem(MoneyAttachViewHolder holder, AttachMoneyViewModel item) {
		bindMoneyContent(holder, item);
		boolean isExecuted = isTransactionDone(item);
		// Done transactions are drawn at 0.48 alpha; pending ones stay fully opaque.
		holder.container.setAlpha(isExecuted ? 0.48f : 1);
		// The delete button stays visible here whatever the transaction state.
		holder.deleteButton.setVisibility(View.VISIBLE);
	}

	void bindMoneyItemWithDelete(MoneyAttachViewHolder holder, AttachMoneyViewModel item) {
		bindMoneyContent(holder, item);
		boolean isDone = isTransactionDone(item);
		holder.container.setAlpha(isDone ? 0.48f : 1);
		holder.deleteButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
		// For done transactions the click listener is removed and the enlarged touch area reset,
		// so the hidden button no longer catches taps.
		if (isDone) {
			holder.deleteButton.setOnClickListener(null);
			TouchAreaUtil.resetTouchArea(holder.deleteButton);
		}
	}

	public void bindViewHolder(View convertView, AttachInformation item) {
		// The holder is cached in the view's tag, so a reused convertView is bound without
		// repeating the view lookups.
		AttachViewHolder viewHolder = (AttachViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new AttachViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		bindView(viewHolder, item);
	}

	public abstract static class BaseAttachThumbnailViewHolder extends RecyclerView.ViewHolder {
		public final View container;
		public final AutoRotateImageView thumbnail;

		public BaseAttachThumbnailViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.attach_container);
			thumbnail = (AutoRotateImageView) itemView.findViewById(R.id.attachment_thumbnail);
		}
	}

	public static class AttachViewHolder extends BaseAttachThumbnailViewHolder {
		public final ViewGroup internalContainer;
		public final ImageView icon;
		public final ImageView attachLinkIcon;
		public final TextView mediaFileSize;
		public final ViewGroup unknownFileContainer;
		public final TextView unknownFileSize;
		public final TextView unknownFileName;
		public final TextView unknownFileExtension;
		public final TextView defaultFileExtension;
		public final View attachFrame;

		public AttachViewHolder(View itemView) {
			super(itemView);
			internalContainer = (ViewGroup) itemView.findViewById(R.id.attach_internal);
			icon = (ImageView) itemView.findViewById(R.id.attachment_icon);
			attachLinkIcon = (ImageView) itemView.findViewById(R.id.attachment_attachlink_icon);

			mediaFileSize = (TextView) itemView.findViewById(R.id.media_file_size);

			unknownFileContainer = (ViewGroup) itemView.findViewById(R.id.unknown_file_info_container);
			unknownFileSize = (TextView) itemView.findViewById(R.id.unknown_file_size);
			unknownFileName = (TextView) itemView.findViewById(R.id.unknown_file_name);
			unknownFileExtension = (TextView) itemView.findViewById(R.id.unknown_file_extension);
			defaultFileExtension = (TextView) itemView.findViewById(R.id.preview_default_extension);
			attachFrame = itemView.findViewById(R.id.attachment_frame);
		}
	}

	public static class MoneyAttachViewHolder extends BaseAttachThumbnailViewHolder {
		public final TextView amountView;
		public final View deleteButton;

		public MoneyAttachViewHolder(View itemView, BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback) {
			super(itemView);
			amountView = (TextView) itemView.findViewById(R.id.money_amount);
			// The delete button view and its wiring to the callback come from
			// DeleteButtonDelegate.
			deleteButton = DeleteButtonDelegate.bindDeleteButton(this, deleteAttachmentCallback);
		}
	}

}
