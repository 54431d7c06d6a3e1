/*
 * Builds guarded package manager queries. Each RequestInitiator method returns a BaseRequestImpl
 * that runs its query only when getResult is called, turning any exception, such as
 * NameNotFoundException, into the error handler's answer or the default. Queries whose call throws
 * no checked exception go through withHandler. The package and application lookups subclass
 * BaseRequestImpl directly so that the checked NameNotFoundException may leave performRequest.
 * getLaunchIntent alone runs at once and returns the intent rather than a request.
 */
package ru.pelraro.utils.safeutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Package manager queries that answer a default instead of throwing when the package service
 * fails or the package is absent.
 */
public final class PackageManagerUtil {

    private PackageManagerUtil() {
    }

    /**
     * The package manager is fetched here, once, and shared by every request built from this
     * initiator.
     */
    public static RequestInitiator from(Context context) {
        return new RequestInitiator(context.getPackageManager());
    }

    public static final class RequestInitiator {

        private final PackageManager mPackageManager;

        RequestInitiator(PackageManager packageManager) {
            mPackageManager = packageManager;
        }

        /**
         * Adapts any function of the package manager into a request. Handler.call declares no
         * checked exception, so a lambda passed here cannot throw one.
         */
        public <R> BaseRequestImpl<R, PackageManager> withHandler(final Handler<PackageManager, R> handler) {
            return new BaseRequestImpl<R, PackageManager>(mPackageManager) {
                @Override
                protected R performRequest(PackageManager packageManager) {
                    return handler.call(packageManager);
                }
            };
        }

        /** The activity that the intent starts, null when none can handle it. */
        public BaseRequestImpl<ComponentName, PackageManager> resolveActivity(final Intent intent) {
            // Method reference: Intent.resolveActivity takes the package manager, so it matches
            // Handler<PackageManager, ComponentName>.
            return withHandler(intent::resolveActivity);
        }

        public BaseRequestImpl<ResolveInfo, PackageManager> resolveActivity(final Intent intent, final int flags) {
            return withHandler(packageManager -> packageManager.resolveActivity(intent, flags));
        }

        public BaseRequestImpl<List<ResolveInfo>, PackageManager> queryIntentActivities(final Intent intent, final int flags) {
            // An empty list when no activity matches. Null comes only from a failed call with no
            // default set.
            return withHandler(packageManager -> packageManager.queryIntentActivities(intent, flags));
        }

        public BaseRequestImpl<PackageInfo, PackageManager> getPackageInfo(final String packageName, final int flags) {
            return new BaseRequestImpl<PackageInfo, PackageManager>(mPackageManager) {
                @Override
                protected PackageInfo performRequest(PackageManager packageManager) throws PackageManager.NameNotFoundException {
                    return packageManager.getPackageInfo(packageName, flags);
                }
            };
        }

        public BaseRequestImpl<ApplicationInfo, PackageManager> getApplicationInfo(final String packageName, final int flags) {
            return new BaseRequestImpl<ApplicationInfo, PackageManager>(mPackageManager) {
                @Override
                protected ApplicationInfo performRequest(PackageManager packageManager) throws PackageManager.NameNotFoundException {
                    return packageManager.getApplicationInfo(packageName, flags);
                }
            };
        }

        /** Whether the package is installed; an absent package fails the call, so default false. */
        public BaseRequestImpl<Boolean, PackageManager> packageExists(final String packageName, final int flags) {
            return new BaseRequestImpl<Boolean, PackageManager>(mPackageManager) {
                @Override
                protected Boolean performRequest(PackageManager packageManager) throws PackageManager.NameNotFoundException {
                    // A missing package throws NameNotFoundException, which getResult catches. The
                    // answer is then false only when withDefault(false) was set, and null
                    // otherwise.
                    return packageManager.getPackageInfo(packageName, flags) != null;
                }
            };
        }

        /** The intent that opens the package's launcher activity, null when it has none. */
        public Intent getLaunchIntent(final String packageName) {
            // With no default or handler set, a failed call also gives null.
            return withHandler(packageManager -> packageManager.getLaunchIntentForPackage(packageName)).getResult();
        }

        public BaseRequestImpl<Boolean, PackageManager> hasSystemFeature(final String feature) {
            return withHandler(packageManager -> packageManager.hasSystemFeature(feature));
        }

        public BaseRequestImpl<Void, PackageManager> setComponentEnabledSetting(final ComponentName componentName,
                final int newState, final int flags) {
            return withHandler(packageManager -> {
                // Returns null only to fit the Void result type.
                packageManager.setComponentEnabledSetting(componentName, newState, flags);
                return null;
            });
        }
    }
}
