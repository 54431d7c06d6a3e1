package ru.pelraro.util;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.auth.Authenticator;

/**
 * What the build is: its brand, told by the account type it adds accounts under (the set-up step
 * SetUpBuildConfigDependencies gives AuthenticatorBuildConfig the type of BuildConfig.ACCOUNT_TYPE),
 * and its build type. This source tree builds one flavor, the public release of its brand
 * (BuildConfig.IS_DEBUG false); the flavors it has no sources for (corporate, on-premise,
 * white-label, partner, staging, alpha, beta, internal, the design variants) answer false.
 * ru.pelraro.mailapp.BuildConfig itself is not read here: its push type reaches the push factories
 * and through them the application class.
 */
public final class BuildVariantHelper {

    private BuildVariantHelper() {
    }

    private static boolean isAccountType(Authenticator.ValidAccountTypes type) {
        return Authenticator.ValidAccountTypes.getEnumByValue(AuthenticatorBuildConfig.getAccountType()) == type;
    }

    public static boolean isMailRuBuild() {
        return isAccountType(Authenticator.ValidAccountTypes.MAIL_RU);
    }

    public static boolean isMyComVariant() {
        return isAccountType(Authenticator.ValidAccountTypes.MY_COM);
    }

    public static boolean isVkBuild() {
        return isAccountType(Authenticator.ValidAccountTypes.VK);
    }

    /**
     * Every brand of this tree is a mail app.
     */
    public static boolean isNonMailBuild() {
        return Authenticator.ValidAccountTypes.getEnumByValue(AuthenticatorBuildConfig.getAccountType()) == null;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isDebugBuild() {
        return isDebug();
    }

    public static boolean isLocalBuild() {
        return false;
    }

    public static boolean isStagingBuild() {
        return false;
    }

    public static boolean isAlpha() {
        return false;
    }

    public static boolean isBeta() {
        return false;
    }

    public static boolean isInternal() {
        return false;
    }

    public static boolean isCrashlyticsBuild() {
        return false;
    }

    public static boolean isCorpBuild() {
        return false;
    }

    public static boolean isOnPremiseBuild() {
        return false;
    }

    public static boolean isOnPremise() {
        return isOnPremiseBuild();
    }

    public static boolean isWhiteLabelBuild() {
        return false;
    }

    public static boolean isPartnerBuild() {
        return false;
    }

    /**
     * The main design; the contrast design and the numbered license variants are other flavors.
     */
    public static boolean isPrimaryVariant() {
        return true;
    }

    public static boolean isContrastVariant() {
        return false;
    }

    public static boolean isFirstVariant() {
        return false;
    }

    public static boolean isSecondVariant() {
        return false;
    }

    public static boolean isThirdVariant() {
        return false;
    }

    public static boolean isLicenseAgreeTextVariant() {
        return false;
    }

    public static boolean isLicenseLinksVariant() {
        return true;
    }

    /**
     * Ads are shown unless the ad-free subscription is bought; no build is ad-free by itself.
     */
    public static boolean isAdFreeBuild() {
        return false;
    }

    public static boolean isAdSettingsHiddenBuild() {
        return false;
    }

    public static boolean isAdsAvailable() {
        return !isAdFreeBuild();
    }

    public static boolean useAdsLoaderStrategy() {
        return false;
    }

    /**
     * The cloud is every brand's but VK's (the read screen's menu pairs it with MailFeature.httpNotVk);
     * whether an account has one is the served configuration's and the user data's, as the accounts
     * drawer shows it. The portal and session restore belong to the service's own brand.
     */
    public static boolean isCloudSupported() {
        return !isVkBuild();
    }

    public static boolean isSaveToCloudSupported() {
        return isCloudSupported();
    }

    public static boolean isPortalAvailable() {
        return isMailRuBuild();
    }

    public static boolean isSessionRestoreEnabled() {
        return isMailRuBuild();
    }

    public static boolean isSmsLoginAvailable() {
        return !isVkBuild();
    }
}
