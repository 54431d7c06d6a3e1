/*
 * Installs a package with a single known signature in Robolectric's package manager and runs the
 * certificate checker against JSON lists returned by an overridden strategy. One form of the list
 * passes. Three fail with distinct exceptions: an entry marked not internal, a fingerprint that
 * matches no signature, and a request about a package the list does not name.
 */
package ru.pelraro.auth.util;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A package asking for the accounts passes only when the list names it with its certificate's
 * fingerprint and as internal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateCheckerTest {

    /**
     * Strategy that returns the given JSON as the list and reports true from isInternalByDefault.
     * That default is what lets an entry with no "internal" field pass in the first check.
     */
    private static CertificateChecker checkerWith(final String json) {
        return new CertificateChecker(new CertificateChecker.CheckStrategy(RuntimeEnvironment.getApplication()) {
            @Override
            String loadList() {
                return json;
            }

            @Override
            boolean isInternalByDefault() {
                return true;
            }
        });
    }

    @Test
    public void onlyAListedSignatureOfAnInternalAppPasses() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.client";
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The expected fingerprint is the SHA-256 digest of the signature bytes {1, 2, 3},
        // formatted by the checker's own toFingerprint. The test therefore follows whatever format
        // that method produces.
        String fingerprint = CertificateChecker.toFingerprint(MessageDigest.getInstance("SHA-256").digest(new byte[]{1, 2, 3}));
        // The first %s takes the fingerprint. The second takes extra fields added to the entry, or
        // nothing.
        String entry = "{\"apps\":[{\"package\":\"com.example.client\",\"fingerprints\":[\"%s\"]%s}]}";

        // Passes with a lower-cased fingerprint and no "internal" field. So the comparison ignores
        // case, and the internal default applies.
        checkerWith(String.format(entry, fingerprint.toLowerCase(), "")).check("com.example.client");
        assertThrows(CertificateChecker.NotInternalClient.class,
                () -> checkerWith(String.format(entry, fingerprint, ",\"internal\":false")).check("com.example.client"));
        // "00:11" matches no digest of the installed signature.
        assertThrows(CertificateChecker.InvalidCertificate.class,
                () -> checkerWith(String.format(entry, "00:11", "")).check("com.example.client"));
        // The list names only com.example.client, so asking about another package fails, even with
        // a valid fingerprint.
        assertThrows(CertificateChecker.UnknownPackage.class,
                () -> checkerWith(String.format(entry, fingerprint, "")).check("com.example.other"));
    }
}
