/*
 * Checks the base64 class's three alphabets. The standard one must match java.util.Base64, padding
 * included, and each alphabet must round-trip random bytes of every length from 0 to 9.
 */
package com.syverix.asex.kth;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Random;

public class base64Test {

	@Test
	public void eachAlphabetRoundTripsAnyBytes() {
		Random random = new Random(7);
		for (int length = 0; length <= 9; length++) {
			byte[] data = new byte[length];
			random.nextBytes(data);
			String original = base64.encode(data);
			assertEquals(0, original.length() % 4);
			// Expected '=' count: length 4 leaves 1 byte over, so 3 - 1 = 2; length 5 leaves 2, so
			// 1; length 6 leaves none, so 0.
			assertEquals(length % 3 == 0 ? 0 : 3 - length % 3, original.length() - original.replace("=", "").length());
			assertArrayEquals(data, base64.decode(original));
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), original);
			assertArrayEquals(data, base64.decode_url(base64.encode_url(data)));
			assertArrayEquals(data, base64.decode_kth(base64.encode_kth(data)));
		}
	}

	@Test
	public void urlAlphabetHoldsNoPlusOrSlash() {
		byte[] data = { (byte) 0xFB, (byte) 0xFF, (byte) 0xBF, (byte) 0xFE };
		assertEquals("+/+//g==", base64.encode(data));
		assertFalse(base64.encode_url(data).matches(".*[+/].*"));
		assertEquals("Pz4/", base64.encode("?>?"));
		// The same bytes that give '/' in the standard alphabet give '!' in the URL one.
		assertEquals("Pz4!", base64.encode_url("?>?"));
	}
}
