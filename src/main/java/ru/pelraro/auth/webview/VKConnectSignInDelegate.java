package ru.pelraro.auth.webview;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;

/**
 * Stand-in for the VK Connect sign-in: the VK ID service is not rebuilt here. The delegate is
 * the one the app injects into its sign-in activities (VkAuthModule); it follows the host's
 * lifecycle and holds the host and its message callback while started, so the sign-in screens
 * can start, resume and end it as they do with the other sign-in delegates.
 */
public class VKConnectSignInDelegate implements LifecycleDelegate {

    @Nullable
    private FragmentActivity activity;
    @Nullable
    private AuthMessageCallback messageCallback;

    public VKConnectSignInDelegate() {
    }

    @Override
    public void start(FragmentActivity activity, AuthMessageCallback messageCallback) {
        this.activity = activity;
        this.messageCallback = messageCallback;
    }

    @Override
    public void resume(FragmentActivity activity, AuthMessageCallback messageCallback) {
        start(activity, messageCallback);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        activity = null;
        messageCallback = null;
    }

    public boolean isStarted() {
        return activity != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<VKConnectSignInDelegate> CREATOR = new Parcelable.Creator<VKConnectSignInDelegate>() {
        @Override
        public VKConnectSignInDelegate createFromParcel(Parcel source) {
            return new VKConnectSignInDelegate();
        }

        @Override
        public VKConnectSignInDelegate[] newArray(int size) {
            return new VKConnectSignInDelegate[size];
        }
    };
}
