/*
 * Turns the file picker's navigation requests into actions that run only after the picker view has
 * finished. Each open method hands view.finishWithResult a listener; the listener later starts the
 * target activity through the owning fragment, with a request code so the result returns there.
 * Camera, file browser and gallery go through the fragment's access processor as access events, so
 * their access checks run before launch. The cloud option chooses between an installed cloud mini
 * app and the cloud app's document picker, falling back to a store link. openWithIntent is the
 * only method that passes an intent and no listener.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.PortalAppIdProviderImpl;
import ru.pelraro.portal.features.CloudPickerFeature;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.MailFileBrowserActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.ReadWriteMediaPermissionsCheckEvent;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;
import ru.pelraro.ui.webview.AttachMoneyActivity;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class NavigatorImpl implements Navigator {
    protected final AbstractAccessFragment fragment;
    protected final FinishableView view;

    /**
     * Both fragment and view are kept because the listeners run later and need the fragment to
     * start activities.
     */
    protected NavigatorImpl(AbstractAccessFragment fragment, FinishableView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void openCamera() {
        view.finishWithResult(null, new OpenCamera());
    }

    @Override
    public void openSystemFilePicker() {
        view.finishWithResult(null, new OpenSystemFilePicker());
    }

    @Override
    public void openMoneySendWindow(String accountName, String resultString) {
        view.finishWithResult(null, new OpenMoneySendWindow(accountName, resultString));
    }

    @Override
    public void openGallery(Serializable selectedItems) {
        view.finishWithResult(null, new OpenGallery(selectedItems));
    }

    @Override
    public void openFileBrowser() {
        view.finishWithResult(null, new OpenFileBrowser());
    }

    @Override
    public void openCloudPicker() {
        // The listener is chosen when this call is made, not when the view finishes.
        view.finishWithResult(null, getCloudPickerListener());
    }

    @Override
    public void openWithIntent(@Nullable Intent intent) {
        view.finishWithResult(intent, null);
    }

    protected FinishableView.OnFinishCompleteListener getCloudPickerListener() {
        // If the apps repository lists the cloud app id, the mini cloud picker is used; otherwise
        // the cloud app's document picker is used.
        if (PortalKit.getAppsRepository().getAllApps().containsKey(PortalAppIdProviderImpl.Companion.getCloudAppId())) {
            return new OpenMiniCloudPicker();
        } else {
            return new OpenCloudPicker();
        }
    }

    private class OpenMiniCloudPicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            launchMiniCloudPicker();
        }

        private void launchMiniCloudPicker() {
            // With no CloudPickerFeature registered, the user gets a toast and nothing is
            // launched.
            CloudPickerFeature feature = Features.instance.findFeature(CloudPickerFeature.class);
            if (feature == null) {
                Toast.makeText(fragment.requireContext(), R.string.error_no_browser_found, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = feature.createPickerIntent(fragment.requireContext(), null);
            fragment.startActivityWithCode(intent, RequestCode.GET_ATTACH_FROM_MINI_CLOUD);
        }
    }

    private class OpenCloudPicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            launchCloudPicker();
        }

        private void openCloudStore() {
            // Reads the store link and package name from resources and hands both to the ads
            // manager's link tracker.
            final String cloudLink = fragment.getResources().getString(R.string.cloud_link);
            final String cloudPackageName = fragment.getResources().getString(R.string.cloud_package_name);
            CommonDataManager.getInstance(getContext()).getAdsManager().createLinkTracker(cloudLink).withLink(cloudPackageName);
        }

        private void launchCloudPicker() {
            Intent intent = buildOpenDocumentIntent();
            final String cloudPackageName = fragment.getResources().getString(R.string.cloud_package_name);
            // Restricting the intent to the cloud package means it resolves only when that app is
            // installed and handles the open-document action.
            intent.setPackage(cloudPackageName);

            // withDefault(null) turns a failed lookup into null, which sends the user to the store
            // instead of launching.
            final ComponentName componentName =
                    PackageManagerUtil.from(getContext()).resolveActivity(intent).withDefault(null).getResult();
            if (componentName == null) {
                openCloudStore();
            } else {
                fragment.startActivityWithCode(intent, RequestCode.GET_ATTACH_FROM_CLOUD);
            }
        }
    }

    @NonNull
    private Intent buildOpenDocumentIntent() {
        // Open-document intent for any MIME type, openable files only, with multiple selection
        // allowed.
        return new Intent(Intent.ACTION_OPEN_DOCUMENT, null)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    protected class OpenSystemFilePicker implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            final Intent intent = buildOpenDocumentIntent();
            // Picked documents come back to the fragment under this request code.
            fragment.startActivityWithCode(intent, RequestCode.GET_ATTACH_FROM_ANOTHER_APP);
        }
    }

    private class OpenMoneySendWindow implements FinishableView.OnFinishCompleteListener {
        private final String accountLogin;
        private String moneyResult;

        private OpenMoneySendWindow(String accountLogin, String moneyResult) {
            this.accountLogin = accountLogin;
            this.moneyResult = moneyResult;
        }

        @Override
        public void onFinishComplete() {
            final Intent intent = new Intent(getContext(), AttachMoneyActivity.class);
            // Both values are passed unchanged as extras under these keys.
            intent.putExtra("account_login", accountLogin);
            intent.putExtra("money_result", moneyResult);
            fragment.startActivityWithCode(intent, RequestCode.ATTACH_MONEY);
        }
    }

    private class OpenCamera implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            // The launch happens inside the access event, so the camera permission logic runs
            // first.
            fragment.getAccessProcessor().dispatchAccessEvent(new GetPhotoAccessEvent(fragment));
        }
    }

    private static class GetPhotoAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

        GetPhotoAccessEvent(AbstractAccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            Permission permission = Permission.CAMERA;
            // When the camera permission is missing and can no longer be requested, only the
            // permission's description is shown as a toast. Otherwise checkPermissions runs before
            // the camera launch, and front-camera presence is passed to GetPhotoFromCamera.
            if (!permission.isGranted(getOwnerOrThrow().getContext()) &&
                    permission.cannotBeRequested(getOwnerOrThrow().getActivity())) {
                Toast.makeText(getOwnerOrThrow().getContext(), permission.getDescription(), Toast.LENGTH_SHORT)
                        .show();
            } else {
                getDataManagerOrThrow().checkPermissions(permission);
                boolean hasFront = AccountAvatarAndNameFragment.hasFrontCamera(getOwnerOrThrow().getContext());
                // The owner is cast to PhotoActionInterface, so the fragment passed in must
                // implement it or this throws ClassCastException.
                new GetPhotoFromCamera(hasFront).getPhoto(getOwnerOrThrow(), (PhotoActionInterface) getOwnerOrThrow());
            }
            // Completes the event in both branches, including when only the toast was shown.
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }

        @Override
        public boolean onCancelled() {
            return true;
        }
    }

    /**
     * Uses getContext rather than requireContext, so the result is null when the fragment is not
     * attached.
     */
    Context getContext() {
        return fragment.getContext();
    }

    private static class OpenFileBrowserEventRead
            extends ReadWriteMediaPermissionsCheckEvent<AbstractAccessFragment, EmptyCallHandler> {

        protected OpenFileBrowserEventRead(AbstractAccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The inherited access check runs first. If it throws AccessibilityException, the
            // browser is not started and onEventComplete is not reached.
            super.access(holder);
            Intent intent = new Intent(getAppContextOrThrow(), MailFileBrowserActivity.class)
                    .putExtra("extra_only_folder", false);
            getOwnerOrThrow().startActivityWithCode(intent, RequestCode.GET_ATTACH_FROM_FILE_BROWSER);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    private class OpenFileBrowser implements FinishableView.OnFinishCompleteListener {

        @Override
        public void onFinishComplete() {
            fragment.getAccessProcessor().dispatchAccessEvent(new OpenFileBrowserEventRead(fragment));
        }
    }

    private static class OpenGalleryBrowserEventRead
            extends ReadWriteMediaPermissionsCheckEvent<AbstractAccessFragment, EmptyCallHandler> {

        /**
         * The selection given to openGallery, forwarded as the EXT_SELECTED_ITEMS extra of the
         * media browser intent.
         */
        private Serializable mExtras;

        private OpenGalleryBrowserEventRead(AbstractAccessFragment owner, Serializable extras) {
            super(owner);
            mExtras = extras;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Same order as the file browser event: inherited check, then launch, then completion.
            super.access(holder);
            final Intent intent = new Intent(getAppContextOrThrow(), MediaBrowserActivity.class);
            intent.putExtra("EXT_SELECTED_ITEMS", mExtras);
            getOwnerOrThrow().startActivityWithCode(intent, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    private class OpenGallery implements FinishableView.OnFinishCompleteListener {
        private Serializable selectedItems;

        public OpenGallery(Serializable selectedItems) {
            this.selectedItems = selectedItems;
        }

        @Override
        public void onFinishComplete() {
            // The event is built at finish time from the selection captured when openGallery was
            // called.
            fragment.getAccessProcessor().dispatchAccessEvent(new OpenGalleryBrowserEventRead(fragment, selectedItems));
        }
    }
}
