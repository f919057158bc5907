/*
 * Encrypts a string with DESede in ECB mode with PKCS5 padding, using a key made from the UTF-8
 * bytes of the constant. The ciphertext is returned as Base64 with no line breaks.
 */
package com.evdeto.app.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加密：每个发给服务器的密码都先经过这里，服务器用同一个密钥解密。
 */
public class TripleDesCipher {

	private static final String KEY = "evdetoAppTripleDesKey024";

	/**
	 * DESede/ECB/PKCS5Padding 加密，结果为不换行的 Base64
	 */
	public static String encrypt(String plain) {
		try {
			Charset utf8 = Charset.forName("UTF-8");
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			// The constant's UTF-8 bytes are used directly as the DESede key, so replacing the
			// constant with a string of another byte length can make init throw.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(utf8), "DESede"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes(utf8)), Base64.NO_WRAP);
		} catch (Exception e) {
			// Every exception in the try, including the NullPointerException from a null plain,
			// surfaces as an unchecked IllegalStateException, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
