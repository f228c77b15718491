/*
 * Encrypts and decrypts strings with AES under a key derived from the application's package name,
 * passing ciphertext around as Base64 text. A single shared instance is kept: getInstance creates
 * it on the first call and later just swaps in the new context. encryptString and decryptString
 * both use the 32-byte key from getKey256, so text encrypted on one install decrypts on another
 * only when the package name is the same.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

	static EncryptionHelper encryptionHelper;
	private int limit = 5 * 1024 * 1024;

	Context context;

	public static EncryptionHelper getInstance(Context context) throws NoSuchAlgorithmException {
		if (encryptionHelper != null) {
			// Each call replaces the stored context, so key derivation uses the context passed in
			// most recently.
			encryptionHelper.context = context;
		} else {
			encryptionHelper = new EncryptionHelper(context);
		}
		return encryptionHelper;
	}

	// Key bytes come from the package name, repeated or cut to 16 characters
	private byte[] getKey128() {
		// Example: a 6-character name gives n = 2, the loop doubles it to 12 and then 24
		// characters, and the cut keeps the first 16. A name longer than 16 characters is simply
		// cut.
		String password = context.getApplicationContext().getPackageName();

		if (password.length() > 16) {
			password = password.substring(0, 16);
		} else if (password.length() < 16) {

			int n = 16 / password.length();
			for (int i = 0; (i < n) && (password.length() < 16); i++) {
				password += password;
			}

			if (password.length() > 16) {
				password = password.substring(0, 16);
			}
		}

		// Uses the platform default charset, giving 16 bytes when each character takes one byte,
		// the size AES-128 needs.
		return password.getBytes();
	}

	public Key getSecretKey128() {
		Key key = new SecretKeySpec(getKey128(), "AES");
		return key;
	}

	public Key getSecretKey256() {
		Key key = new SecretKeySpec(getKey256(), "AES");
		return key;
	}

	private EncryptionHelper(Context context) {
		super();
		this.context = context;
	}

	public String encryptString(String inputText) throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		// getBytes here and new String in decryptString both use the platform default charset, so
		// both ends must share it for text to round-trip.
		byte[] plainTextByte = inputText.getBytes();
		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.ENCRYPT_MODE, getSecretKey256());

		String encryptedText = Base64.encodeToString(cipher.doFinal(plainTextByte), Base64.DEFAULT);
		return encryptedText;
	}

	public String decryptString(String encryptedText) throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		// Base64.DEFAULT on decoding accepts the line breaks that DEFAULT encoding inserts in
		// encryptString.
		byte[] encryptedTextByte = Base64.decode(encryptedText, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.DECRYPT_MODE, getSecretKey256());

		byte[] decryptedByte = cipher.doFinal(encryptedTextByte);
		String decryptedText = new String(decryptedByte);
		return decryptedText;
	}

	// Same 16-character derivation as getKey128, doubled to 32 bytes
	public byte[] getKey256() {

		// Repeats getKey128's steps, so the first 16 characters always match the 128-bit key.
		String password = context.getApplicationContext().getPackageName();

		if (password.length() > 16) {
			password = password.substring(0, 16);
		} else if (password.length() < 16) {

			int n = 16 / password.length();
			for (int i = 0; (i < n) && (password.length() < 16); i++) {
				password += password;
			}

			if (password.length() > 16) {
				password = password.substring(0, 16);
			}
		}
		password += password;
		return password.getBytes();
	}
}
