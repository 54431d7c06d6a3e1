/*
 * Answers license-agreement questions by reading LicenseAgreementConfig from
 * ConfigurationRepository afresh on every call, so each answer reflects the current configuration.
 * Acceptance is judged from the configured agreement date and the privacy policy date held by
 * CommonDataManager. acceptLicense notifies the registered listeners first and only then asks the
 * relocation manager for its key. The instance is normally obtained through Locator.
 */
package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logTag = "LicenseAgreementManager", logLevel = Level.D)
public class LicenseAgreementManager {

    private final static Log LOG = Log.getLog(LicenseAgreementManager.class);
    private final Context context;
    private final AccountRelocationManager relocationManager;
    /**
     * A copy-on-write list lets listeners add or remove themselves while a notification is
     * running, and the loop walks a snapshot taken when it started.
     */
    private final CopyOnWriteArrayList<LicenseAgreementListener> listeners = new CopyOnWriteArrayList<>();

    public LicenseAgreementManager(Context context, AccountRelocationManager relocationManager) {
        this.context = context;
        this.relocationManager = relocationManager;
    }

    @NonNull
    public static LicenseAgreementManager getInstance(Context context) {
        return Locator.from(context).locate(LicenseAgreementManager.class);
    }

    private Configuration.LicenseAgreementConfig getLicenseAgreementConfig() {
        return ConfigurationRepository.from(context).getConfiguration().getLicenseAgreementConfig();
    }

    private void notifyListenersAccepted() {
        LOG.d("Notify listeners about accept license agreement");
        for (LicenseAgreementListener licenseAgreementListener : listeners) {
            licenseAgreementListener.onLicenseAccepted();
        }
    }

    /**
     * ONLY_FIRST_TIME always asks. ALWAYS asks only while CommonDataManager has no newsletters
     * agreement stored. Any other enum value leaves the result false. A null policy makes the
     * switch throw NullPointerException.
     */
    private boolean checkNewslettersCheckbox(Configuration.LicenseAgreementConfig.NewslettersCheckbox policy) {
        boolean result = false;
        switch (policy) {
            case ONLY_FIRST_TIME:
                result = true;
                break;
            case ALWAYS:
                result = !CommonDataManager.getInstance(context).hasNewslettersAgreement();
                break;
        }
        return result;
    }

    public void addListener(LicenseAgreementListener licenseAgreementListener) {
        listeners.add(licenseAgreementListener);
    }

    public void removeListener(LicenseAgreementListener licenseAgreementListener) {
        listeners.remove(licenseAgreementListener);
    }

    /**
     * Listeners run before getOrCreateKey, so if a listener throws, the key is never requested.
     */
    public void acceptLicense() {
        notifyListenersAccepted();
        relocationManager.getOrCreateKey();
    }

    public boolean isPrivacyPolicyAccepted() {
        return getLicenseAgreementConfig().isAcceptCheckboxInitialDialog();
    }

    public boolean isTermsAccepted() {
        return getLicenseAgreementConfig().isAcceptCheckboxAgreementUpdatedDialog();
    }

    public boolean shouldAskNewsletters() {
        return checkNewslettersCheckbox(getLicenseAgreementConfig().getNewslettersCheckboxInitialDialog());
    }

    public boolean shouldAskNewslettersAgain() {
        return checkNewslettersCheckbox(getLicenseAgreementConfig().getNewslettersCheckboxAgreementUpdatedDialog());
    }

    public boolean needsAcceptance() {
        return getAcceptedDate() == null || !isAcceptanceValid();
    }

    public boolean isAccepted() {
        return getAcceptedDate() != null;
    }

    /**
     * Returns true only when three things hold: an agreement date exists, the current time is the
     * same day as that date or TimeUtils.isDayAfter it, and either no policy date is stored or
     * TimeUtils.isDayBefore(policyDate, acceptedDate) holds. Because a null date already fails
     * here, needsAcceptance is the same as !isAcceptanceValid().
     */
    public boolean isAcceptanceValid() {
        Date acceptedDate = getAcceptedDate();
        Date policyDate = CommonDataManager.getPrivacyPolicyAcceptanceDate(context);
        Date currentDate = new Date();
        return acceptedDate != null
                && (TimeUtils.isSameDay(currentDate.getTime(), acceptedDate.getTime()) || TimeUtils.isDayAfter(currentDate.getTime(), acceptedDate.getTime()))
                && (policyDate == null || TimeUtils.isDayBefore(policyDate.getTime(), acceptedDate.getTime()));
    }

    public Date getAcceptedDate() {
        return getLicenseAgreementConfig().getAgreementDate();
    }

    public interface LicenseAgreementListener {

        void onLicenseAccepted();
    }
}
