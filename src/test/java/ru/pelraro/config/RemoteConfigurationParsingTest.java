/*
 * Checks that MailAppConfigurationParser turns remote JSON into a DTOConfigurationImpl and that
 * the DTO mappers turn its sections into Configuration objects. Each test parses a JSON string
 * with the shared parser, maps the section it covers, and asserts on the values that come out. The
 * parser reports each problem field through its callback, which appends to the errors list so
 * tests can check what was skipped or rejected. One test layers a second parse over a first with
 * merge.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.pelraro.config.dto.DTOLicenseAgreementMapper;
import ru.pelraro.config.dto.DTOMailAppDeepLinkMapper;
import ru.pelraro.config.dto.DTOMassOperationsMapper;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithUnread;
import ru.pelraro.config.dto.DTOPrefetcherDelayMapper;
import ru.pelraro.config.dto.DTOQrWebLoginMapper;
import ru.pelraro.mailapp.DTOConfigurationImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigurationParsingTest {

    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's reports
     * and indexes 0 and 1 count from that test's first parse.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * The callback joins field, reason and action with single spaces, for example
     * "config.ads_enabled wrong_type field_skipped".
     */
    private final MailAppConfigurationParser parser =
            new MailAppConfigurationParser((field, reason, action) -> errors.add(field + " " + reason + " " + action));

    @Test
    public void remoteJsonBecomesLicenseAgreementConfig() throws Exception {
        DTOConfigurationImpl dto = parser.parseConfiguration(new JSONObject(
                "{\"segment\": \"beta\", \"config\": {\"license_agreement\": {\"agreement_date\": \"01.02.2024\","
                        + " \"privacy_policy_url\": \"https://mail.example/privacy\","
                        + " \"newsletters_checkbox_initial_dialog\": \"only_first_time\","
                        + " \"accept_checkbox_initial_dialog\": true}}}"));

        Configuration.LicenseAgreementConfig config = new DTOLicenseAgreementMapper().map(dto.getConfig());

        assertEquals("beta", dto.getSegment());
        assertEquals("https://mail.example/privacy", config.getPrivacyPolicyUrl());
        assertEquals(Configuration.LicenseAgreementConfig.NewslettersCheckbox.ONLY_FIRST_TIME,
                config.getNewslettersCheckboxInitialDialog());
        // newsletters_checkbox_agreement_updated_dialog was never sent, yet the mapper still gives
        // DISABLED for it.
        assertEquals(Configuration.LicenseAgreementConfig.NewslettersCheckbox.DISABLED,
                config.getNewslettersCheckboxAgreementUpdatedDialog());
        assertTrue(config.isAcceptCheckboxInitialDialog());
        // agreement_date "01.02.2024" is read day first, so the month is FEBRUARY (Calendar.MONTH
        // counts from zero) and the year is 2024.
        Calendar date = Calendar.getInstance();
        date.setTime(config.getAgreementDate());
        assertEquals(2024, date.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
    }

    @Test
    public void qrWebLoginTakesWebAuthSwitchAndNoAccountHelpPage() throws Exception {
        DTOConfigurationImpl dto = parser.parseConfiguration(new JSONObject(
                "{\"config\": {\"qr_auth\": {\"web_auth_enabled\": true, \"show_confirm_warning\": false,"
                        + " \"help_no_account\": \"https://help.example/qr\"}}}"));

        Configuration.QrWebLoginConfig config = new DTOQrWebLoginMapper().map(dto.getConfig());

        // web_auth_enabled comes back as isEnabled and help_no_account as getHelpUrl;
        // show_confirm_warning is not checked here.
        assertTrue(config.isEnabled());
        assertEquals("https://help.example/qr", config.getHelpUrl());
    }

    @Test
    public void folderDelaysAndSearchToolBarFromRemoteJson() throws Exception {
        DTOConfigurationImpl dto = parser.parseConfiguration(new JSONObject(
                "{\"config\": {\"mails_list_prefetcher_delay\": {\"default_delay\": 300, \"custom_folders\": {\"5\": \"20\"}},"
                        + " \"mass_operations_search\": {\"enabled\": true, \"actions\": {\"has_unread_mail\":"
                        + " {\"main\": \"mark_all_read\", \"overflow\": [\"delete_all\", \"select_all\"]}}}}}"));

        Configuration.PrefetcherDelayConfig delays = new DTOPrefetcherDelayMapper().map(dto.getConfig());
        // The JSON carries only the has_unread_mail action set, and the mapper reads the search
        // section through this wrapper.
        Configuration.MassOperationToolBarConfiguration toolBar = new DTOMassOperationsMapper()
                .map(new DTOMassOperationsSearchWithUnread(dto.getConfig().getMassOperationsSearch()));

        // The key "5" and the value "20" are JSON strings, yet folder 5 gets the long 20; folder 0
        // is not listed and falls back to default_delay 300.
        assertEquals(20L, delays.getDelayForFolder(5L));
        assertEquals(300L, delays.getDelayForFolder(0L));
        assertEquals(Configuration.MassOperation.MARK_ALL_READ, toolBar.getMainOperation());
        // Overflow keeps the JSON order: index 0 is delete_all and index 1 is select_all.
        assertEquals(Configuration.MassOperation.SELECT_ALL, toolBar.getOverflowOperations().get(1));
    }

    @Test
    public void mergeLaysOnlySentKeysOver() throws Exception {
        DTOConfigurationImpl result = parser.parseConfiguration(new JSONObject(
                "{\"config\": {\"ads_enabled\": true, \"prebid\": {\"enabled\": true, \"host_url\": \"a.example\"}}}"));
        // The second parse carries only prebid.host_url, so merge replaces that one value and
        // leaves ads_enabled and prebid.enabled from the first parse.
        result.merge(parser.parseConfiguration(new JSONObject(
                "{\"config\": {\"prebid\": {\"host_url\": \"b.example\"}}}")));

        assertTrue(result.getConfig().isAdsEnabled());
        assertTrue(result.getConfig().getPrebid().isEnabled());
        assertEquals("b.example", result.getConfig().getPrebid().getHostUrl());
        // The status getters tell whether a key was sent: host_url came in both parses, but
        // banner_config_id came in neither, so its status is false.
        assertTrue(result.getConfig().getPrebid().getHostUrlStatus());
        assertFalse(result.getConfig().getPrebid().getBannerConfigIdStatus());
    }

    @Test
    public void wrongTypesAreSkippedAndDuplicatesRejected() throws Exception {
        DTOConfigurationImpl dto = parser.parseConfiguration(new JSONObject(
                "{\"config\": {\"ads_enabled\": \"yes\", \"copyright_year\": 2024}}"));

        assertFalse(dto.getConfig().getAdsEnabledStatus());
        assertEquals(2024, (int) dto.getConfig().getCopyrightYear());
        assertEquals("config.ads_enabled wrong_type field_skipped", errors.get(0));

        try {
            // The key " ads_enabled", with a leading space, counts as a second ads_enabled. The
            // parser reports key_duplication and throws JSONException, so the whole configuration
            // is refused.
            parser.parseConfiguration(new JSONObject("{\"config\": {\"ads_enabled\": true, \" ads_enabled\": false}}"));
            // This line is reached only when no exception was thrown.
            fail();
        } catch (JSONException expected) {
            assertEquals("ads_enabled key_duplication configuration_not_accepted", errors.get(1));
        }
    }

    @Test
    public void deepLinksWithBadPatternsAreLeftOut() throws Exception {
        DTOConfigurationImpl dto = parser.parseConfiguration(new JSONObject(
                "{\"config\": {\"mail_app_deep_links\": [{\"pattern\": \"https://mail\\\\.example/.*\","
                        + " \"scheme\": \"android.intent.action.VIEW\", \"params\": {\"id\": \"mail_id\"}},"
                        + " {\"pattern\": \"(\"}]}}"));

        List<Configuration.MailAppDeepLink> links = new DTOMailAppDeepLinkMapper().map(dto.getConfig().getMailAppDeepLinks());

        // The entry whose pattern does not compile is dropped, and the first one remains.
        assertEquals(1, links.size());
        assertTrue(links.get(0).getPattern().matcher("https://mail.example/inbox").matches());
        assertEquals("android.intent.action.VIEW", links.get(0).getScheme());
        // No path key was sent, so the path is null.
        assertNull(links.get(0).getPath());
        assertEquals("mail_id", links.get(0).getParams().get("id"));
    }
}
