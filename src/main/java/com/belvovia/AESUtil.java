package com.belvovia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ZalteZa.ZalteZaApp;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for passwords: encrypt and decrypt keep a saved login password on the device, and
 * encryptAES protects a payment password with the key that the server hands out.
 */
public class AESUtil {

	/** Passwords saved by earlier versions used the SHA-256 of this text as key; kept only to read them. */
	private static final String LOCAL_KEY_SEED = "com.belvovia.saved-password";

	/** The app's private preferences file, and its entry, that hold this install's random key. */
	private static final String KEY_FILE = "saved_password_key";

	/**
	 * Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text, so the same
	 * password gives a different value each time. An empty password gives "".
	 */
	public static String encrypt(String plain) throws Exception {
		if (plain == null || plain.length() == 0) {
			return "";
		}
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, localKey(), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * Reverses encrypt. A blank value gives ""; a value that encrypt did not make throws.
	 */
	public static String decrypt(String encoded) throws Exception {
		if (encoded == null || encoded.trim().length() == 0) {
			return "";
		}
		byte[] all = Base64.decode(encoded.trim(), Base64.NO_WRAP);
		if (all.length <= 16) {
			throw new IllegalArgumentException("not an encrypted password");
		}
		byte[] plain;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, localKey(), new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
			plain = cipher.doFinal(all, 16, all.length - 16);
		} catch (GeneralSecurityException e) {
			// Passwords saved by earlier versions used the key from LOCAL_KEY_SEED.
			Cipher legacy = Cipher.getInstance("AES/CBC/PKCS5Padding");
			legacy.init(Cipher.DECRYPT_MODE, legacyKey(), new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
			plain = legacy.doFinal(all, 16, all.length - 16);
		}
		return new String(plain, StandardCharsets.UTF_8);
	}

	/**
	 * Base64 of content under AES/ECB/PKCS5Padding with the server's key. The key's UTF-8 bytes are
	 * used as they are when 16, 24 or 32 long, and otherwise the first 16 bytes of their SHA-256.
	 */
	public static String encryptAES(String content, String key) throws Exception {
		byte[] raw = key.getBytes(StandardCharsets.UTF_8);
		if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
			raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
		byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/** A random 256-bit key made on first use and kept in the app's private preferences. */
	private static synchronized SecretKeySpec localKey() throws Exception {
		SharedPreferences sp = ZalteZaApp.getInstance().getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
		String key = sp.getString(KEY_FILE, "");
		if (key.length() == 0) {
			byte[] raw = new byte[32];
			new SecureRandom().nextBytes(raw);
			key = Base64.encodeToString(raw, Base64.NO_WRAP);
			sp.edit().putString(KEY_FILE, key).commit();
		}
		return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
	}

	private static SecretKeySpec legacyKey() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest(LOCAL_KEY_SEED.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}
}
