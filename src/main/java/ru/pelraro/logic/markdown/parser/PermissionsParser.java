/*
 * Answers /has_permission/storage, /has_permission/contacts and /has_permission/fingerprint with a
 * boolean saying whether the matching permission is currently granted. The regex group captures
 * the suffix, and permissionFor maps it to a Permission. pathFor is the static inverse, building
 * the path string from a Permission.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class PermissionsParser extends RegexParserWithContext {
	public PermissionsParser(Context context) {
		super("/has_permission/(storage|contacts|fingerprint)", context);
	}

	/**
	 * Called only with a suffix the regex allowed, so the default branch fires only if the pattern
	 * and this switch fall out of step.
	 */
	private Permission permissionFor(String suffix) {
		switch (suffix) {
			case "storage":
				return Permission.WRITE_EXTERNAL_STORAGE;
			case "contacts":
				return Permission.READ_CONTACTS;
			case "fingerprint":
				return Permission.USE_FINGERPRINT;
			default:
				throw new IllegalArgumentException("wrong perm" + suffix);
		}
	}

	/**
	 * Any Permission other than these three throws IllegalStateException, so callers must pass one
	 * of the supported values.
	 */
	public static String pathFor(Permission permission) {
		switch (permission) {
			case WRITE_EXTERNAL_STORAGE:
				return "/has_permission/storage";
			case READ_CONTACTS:
				return "/has_permission/contacts";
			case USE_FINGERPRINT:
				return "/has_permission/fingerprint";
			default:
				throw new IllegalStateException("wring perm" + permission);
		}
	}


	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		// Group 1 is the alternation in the pattern; for example, "/has_permission/contacts"
		// yields "contacts" and then READ_CONTACTS.
		Permission permission = permissionFor(matcher.group(1));
		return new BooleanVariable(permission.isGranted(getContext()));
	}
}
