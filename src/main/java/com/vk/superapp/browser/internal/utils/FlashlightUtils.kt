/*
 * Turns the device torch on and off through the deprecated Camera API and exposes each step as an
 * Rx single. Enabling or disabling first asks for camera permission on the main thread, then
 * applies the torch change on one shared background scheduler, which is also the only place the
 * camera and previewTexture fields are read or changed. Turning on opens the camera and starts a
 * preview on a texture before setting torch mode, while turning off sets the mode to off, releases
 * both and clears the fields. A denied permission yields NO_PERMISSIONS, but a camera that cannot
 * be opened makes the single fail with an error.
 */
package com.vk.superapp.browser.internal.utils

import android.app.Activity
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.Camera.Parameters.FLASH_MODE_OFF
import android.hardware.Camera.Parameters.FLASH_MODE_TORCH
import com.vk.permission.PermissionHelper
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.R
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Deprecation warnings are suppressed because every camera call here uses android.hardware.Camera.
 */
@Suppress("DEPRECATION")
internal object FlashlightUtils {

    /**
     * Returns false if no camera or Flash are available
     * @return can flashlight be enabled
     */
    fun isAvailable(): Boolean = SuperappBrowserCore.applicationContext.packageManager.hasSystemFeature(
        FEATURE_CAMERA_FLASH
    )

    /**
     * @return if Flashlight is enabled currently
     */
    fun isFlashlightEnabled(): Single<Boolean> = Single.fromCallable {
        // This reads only the camera held by this object, so it reports false whenever no camera
        // is held.
        isTorchOn()
    }
    .subscribeOn(singleScheduler)

    /**
     * Enable flashlight
     */
    fun enable(activity: Activity): Single<EnableFlashlightResult> =
        requestFlashlight(activity, true)

    /**
     * Disable flashlight
     */
    fun disable(activity: Activity, force: Boolean): Single<EnableFlashlightResult> =
        isFlashlightEnabled().flatMap { onFlashlightStateChecked(force, activity, it) }

    /**
     * It runs on the same scheduler as isFlashlightEnabled, so state checks and changes never
     * overlap.
     */
    private fun setTorchState(enabled: Boolean): Completable = Completable.fromAction {
            applyTorch(enabled)
        }.subscribeOn(singleScheduler)

    private fun onFlashlightStateChecked(
        enabled: Boolean,
        activity: Activity,
        flashlightEnabled: Boolean
    ): Single<EnableFlashlightResult> {
        // The first argument receives the force flag from disable. With force true, the off path
        // runs even when the held state reads off. With force false and the torch off, SUCCESS
        // comes back without asking for permission.
        return if (flashlightEnabled || enabled) {
            requestFlashlight(activity, false)
        } else {
            Single.just(EnableFlashlightResult.SUCCESS)
        }
    }

    private fun onPermissionResult(enabled: Boolean, granted: Boolean): Single<EnableFlashlightResult> {
        // When permission is denied, the camera is never touched.
        return if (granted) {
            setTorchState(enabled).andThen(Single.just(EnableFlashlightResult.SUCCESS))
        } else {
            Single.just(EnableFlashlightResult.NO_PERMISSIONS)
        }
    }

    private fun requestFlashlight(activity: Activity, enabled: Boolean): Single<EnableFlashlightResult> = checkCameraPermission(activity)
        .flatMap { granted -> onPermissionResult(enabled, granted) }

    private fun openCamera() {
        try {
            camera = Camera.open()
            val texture = SurfaceTexture(0)
            // The texture is stored so that the off path can release it together with the camera.
            previewTexture = texture
            camera?.setPreviewTexture(texture)
            camera?.startPreview()
        } catch (e: Throwable) {
            // Failures are only logged, and camera may stay null, which applyTorch then turns into
            // a thrown exception.
            WebLogger.w("error: $e")
        }
    }

    private fun isTorchOn() = camera?.parameters?.flashMode == FLASH_MODE_TORCH

    private fun applyTorch(enabled: Boolean) {
        if (enabled) {
            // If the torch already reads as on, the call does nothing.
            if (camera?.parameters?.flashMode != FLASH_MODE_TORCH) {
                openCamera()
                camera?.run {
                    val params = parameters
                    params.flashMode = FLASH_MODE_TORCH
                    parameters = params
                } ?: throw Exception()
            }
        } else {
            // Turning off with no camera held opens one just to set the mode to off and release
            // it, and a failed open makes the completable error.
            if (camera == null) openCamera()
            camera?.run {
                val p = parameters
                p.flashMode = FLASH_MODE_OFF
                parameters = p
                stopPreview()
                release()
                // Clearing the fields makes the next enable open a fresh camera and makes
                // isTorchOn report false.
                camera = null

                previewTexture?.release()
                previewTexture = null
            } ?: throw Exception()
        }
    }

    private var camera: Camera? = null
    private var previewTexture: SurfaceTexture? = null
    /**
     * Schedulers.single() is one shared worker thread, so all camera access is serialized on it.
     */
    private val singleScheduler: Scheduler = Schedulers.single()

    private fun checkCameraPermission(activity: Activity): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            if (!emitter.isDisposed) {
                // A finishing or destroyed activity yields false without prompting, and otherwise
                // the permission callbacks emit the result.
                if (activity.isFinishing || activity.isDestroyed) {
                    emitter.onSuccess(false)
                } else {
                    PermissionHelper.checkAndRequestPermissionsWithCallback(
                        activity,
                        PermissionHelper.cameraReadPermissions,
                        R.string.vk_permissions_camera_flashlight,
                        R.string.vk_permissions_camera_flashlight,
                        onPermissionGranted = { emitter.onSuccess(true) },
                        onPermissionDenied = { emitter.onSuccess(false) }
                    )
                }
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Possible values of [EnableFlashlightResult]
     * SUCCESS when flashlight value is successfully changed for given activity
     * NO_PERMISSIONS when user has not given access for the camera
     */
    internal enum class EnableFlashlightResult {
        SUCCESS,
        NO_PERMISSIONS
    }
}
