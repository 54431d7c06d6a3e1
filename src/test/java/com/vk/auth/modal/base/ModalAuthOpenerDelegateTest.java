/*
 * Runs the sign-in code opener inside a Robolectric activity against a stubbed API, then destroys
 * the activity while a request is pending. Reflective proxies stand in for both the API bridge and
 * its auth part. The code lookup hands back one PublishSubject, so the test decides whether an
 * answer ever comes and can use hasObservers to see whether anyone still listens. Any other API
 * method throws, so an unexpected call fails the test at once.
 */
package com.vk.auth.modal.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.vk.superapp.api.contract.SuperappApi;
import com.vk.superapp.api.dto.qr.QrInfoResponse;
import com.vk.superapp.bridges.SuperappApiBridge;
import com.vk.superapp.bridges.SuperappBridgesKt;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A scanned sign-in code is checked with the server while a progress dialog shows; a screen that
 * is destroyed (turned) meanwhile ends the check, so its answer never reaches the old screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModalAuthOpenerDelegateTest {

    @Test
    public void turningTheScreenEndsThePendingCodeCheck() {
        // This subject never emits. The test only watches whether the delegate subscribes and
        // whether it later unsubscribes.
        PublishSubject<QrInfoResponse> answer = PublishSubject.create();
        SuperappApi.VkAuth auth = (SuperappApi.VkAuth) Proxy.newProxyInstance(
                SuperappApi.VkAuth.class.getClassLoader(), new Class<?>[]{SuperappApi.VkAuth.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getInfoByQrCode")) return answer;
                    throw new UnsupportedOperationException(method.getName());
                });
        SuperappBridgesKt.setSuperappApi((SuperappApiBridge) Proxy.newProxyInstance(
                SuperappApiBridge.class.getClassLoader(), new Class<?>[]{SuperappApiBridge.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getAuth")) return auth;
                    throw new UnsupportedOperationException(method.getName());
                }));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup(), because an AppCompatActivity without an AppCompat theme
        // throws while its window is built.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();

        new ModalAuthOpenerDelegate().openModalAuth(activity, "code-1", "auth-1", false);
        // The subscription need not happen within openModalAuth itself. So the loop drains the
        // main looper and yields until an observer appears. It gives up after ten seconds, so a
        // broken delegate fails the assertion below instead of hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!answer.hasObservers() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(answer.hasObservers());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // This runs the lifecycle down to onDestroy, as a rotation would. Straight after it, with
        // no further looper idling, the subscription and the progress dialog must both be gone.
        controller.pause().stop().destroy();

        assertFalse(answer.hasObservers());
        assertFalse(progress.isShowing());
    }
}
