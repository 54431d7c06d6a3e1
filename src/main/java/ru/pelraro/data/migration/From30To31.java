/*
 * Decrypts stored account passwords. It walks the accounts, repeatedly DES-decrypts any password
 * that looks like padded Base64, and writes back only the ones that changed. It relies on the
 * order_number column that From27To28 adds.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import java.sql.SQLException;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.utils.Base64Coder;

/**
 * Расшифровывает пароли аккаунтов, сохранённые в БД в зашифрованном DES виде.
 */
public class From30To31 implements Migration {

	/**
	 * Builds a DES key from the UTF-8 bytes of the key string. DESKeySpec takes the first 8 bytes
	 * and throws if there are fewer. The Base64 text is decoded and decrypted with the provider's
	 * default mode and padding for "DES". Any failure prints a stack trace and returns null.
	 */
	public static String decryptDesBase64(String encrypted, String password) {
		try {

			final DESKeySpec desKeySpec = new DESKeySpec(password.getBytes("UTF-8"));
			final SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);

			byte[] encrData = Base64Coder.decode(encrypted);

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decrData = cipher.doFinal(encrData);
			return new String(decrData, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private String decryptPasswordRepeatedly(String password) {
		// пароль мог быть зашифрован несколько раз, ограничиваем число попыток
		int repeats = 20;
		// The loop stops at the first value that is not shaped like Base64, when decryption fails,
		// or after 20 rounds. It returns the last value that decrypted successfully, or the input
		// itself if none did.
		while (isBase64(password) && repeats > 0) {
			--repeats;

			String newPassword = decryptDesBase64(password, "password");
			if (newPassword == null) {
				break;
			}
			password = newPassword;
		}

		return password;
	}

	/**
	 * Needs a length that is a multiple of 4 and one or two '=' padding characters at the end, so
	 * unpadded text such as "abcd" does not match and is never decrypted.
	 */
	private boolean isBase64(String str){
		return Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)$").matcher(str).matches();
	}

	@Override
	public void migrate(SQLiteDatabase db) throws SQLException {
		Cursor cursor = null;
		try {
			// Accounts are visited by order_number, and each row is updated as it is read.
			cursor = db.query("accounts", null, null, null, null, null, "order_number");
			if (cursor.moveToFirst()) {
				do {
					migratePassword(cursor, db);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	void migratePassword(Cursor cursor, SQLiteDatabase db) {
		String accountId = cursor.getString(cursor.getColumnIndex("_id"));
		String password = cursor.getString(cursor.getColumnIndex("password"));

		// A null password is skipped; otherwise the row is written only when decryption changed
		// the value, so plain passwords stay untouched.
		if (password != null) {
			final String newPass = decryptPasswordRepeatedly(password);
			final boolean isPassChanged = !password.equals(newPass);

			if (isPassChanged) {
				updatePassword(accountId, newPass, db);
			}
		}
	}

	/**
	 * Overwrites only the password column of the row whose _id matches.
	 */
	void updatePassword(String accountId, String newPass, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("password", newPass);

		db.update("accounts", cv, "_id=?", new String[]{accountId});
	}
}
