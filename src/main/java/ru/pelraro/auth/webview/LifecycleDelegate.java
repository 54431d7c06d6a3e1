/*
 * Parcelable set of lifecycle hooks: start and resume receive the activity and message callback,
 * handleIntent takes incoming intents, and onStop and onDestroy close out.
 */
package ru.pelraro.auth.webview;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;

public interface LifecycleDelegate extends Parcelable {

    void start(FragmentActivity activity, AuthMessageCallback messageCallback);

    void resume(FragmentActivity activity, AuthMessageCallback messageCallback);

    void handleIntent(Intent intent);

    void onStop();

    void onDestroy();

}
