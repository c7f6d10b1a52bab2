package com.selrefen.appfree.lvl.sdk.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Turns a value kept in the preferences into text and back: the UTF-8 bytes in Base64, so any
 * string survives storage and decrypt(encrypt(s)) gives s.
 */
public class SimpleCrypto {

	public static String encrypt(String cleartext) throws Exception {
		return Base64.encodeToString(cleartext.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decrypt(String encrypted) throws Exception {
		return new String(Base64.decode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
