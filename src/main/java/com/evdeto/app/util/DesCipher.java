/*
 * Encrypts strings to Base64 text and back, using DES in ECB mode with a fixed key held in the
 * class. Both directions go through run, which wraps any cipher failure, such as bad padding on
 * decrypt, in an IllegalStateException.
 */
package com.evdeto.app.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密：本地记住的密码以密文保存。
 */
public class DesCipher {

	private static final String KEY = "evdetoDs";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * DES/ECB/PKCS5Padding 加密，结果为不换行的 Base64
	 */
	public static String encrypt(String plain) {
		return new String(Base64.encode(run(Cipher.ENCRYPT_MODE, plain.getBytes(UTF8)), Base64.NO_WRAP), UTF8);
	}

	/**
	 * 解密 encrypt 的结果
	 */
	public static String decrypt(String encrypted) {
		// The input must be NO_WRAP Base64 as produced by encrypt; malformed Base64 makes
		// Base64.decode throw IllegalArgumentException.
		return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
	}

	private static byte[] run(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), "DES"));
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
