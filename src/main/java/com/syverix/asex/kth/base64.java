/*
 * Converts bytes to Base64 text and back using one of three 64-character alphabets, which share
 * their first 62 characters and differ in the last two. Each public encode/decode pair picks one
 * alphabet. Encoders index a byte table built from that alphabet in the static block, and decoders
 * find each character's position in the alphabet string itself. Output is padded with '=' to a
 * multiple of four characters, and decoding expects that padded form.
 */
package com.syverix.asex.kth;

public class base64 {
	static String charSet_original = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static String charSet_urlsafe = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789~!";
	static String charSet_kth = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_/";

	/**
	 * Filled once by the static initializer so that entry i is the ASCII byte of alphabet
	 * character i; a six-bit value then indexes its output byte directly.
	 */
	static byte[] encode_data_original = new byte[64];
	static byte[] encode_data_url_safe = new byte[64];
	static byte[] encode_data_kth = new byte[64];
	static {
		for (int i = 0; i < 64; i++) {
			encode_data_original[i] = (byte) charSet_original.charAt(i);
			encode_data_url_safe[i] = (byte) charSet_urlsafe.charAt(i);
			encode_data_kth[i] = (byte) charSet_kth.charAt(i);
		}
	}

	public base64() {
	}

	/**
	 * getBytes uses the platform default charset, so non-ASCII text can produce different bytes on
	 * different devices.
	 */
	public static String encode(String s) {
		return encode(s.getBytes());
	}

	public static String encode(byte[] src) {
		return real_encode(src, encode_data_original);
	}

	public static byte[] decode(String s) {
		return real_decode(s, charSet_original);
	}

	public static String encode_url(String s) {
		return encode_url(s.getBytes());
	}

    public static String encode_url(byte[] src) {
		return real_encode(src, encode_data_url_safe);
	}

	public static byte[] decode_url(String s) {
		return real_decode(s, charSet_urlsafe);
	}

	public static String encode_kth(byte[] src) {
		return real_encode(src, encode_data_kth);
	}

	public static byte[] decode_kth(String s) {
		return real_decode(s, charSet_kth);
	}
	
	
	protected static String real_encode(byte[] src, byte[] encodeData) {
        final byte padding = (byte)'=';   
        int data_pos = 0;
        int result_pos = 0;

        // Each full or partial three-byte group takes four characters: 5 input bytes give 1*4 + 4
        // = 8.
        int size_result = (src.length / 3) * 4;
        if(src.length % 3 > 0 ) size_result += 4;

        byte[] result = new byte[size_result];

        // every 3 input bytes become 4 six-bit indices into the charset
        for (int i = 0; i < src.length / 3; i++) {
            // Java bytes are signed, so 0xFF arrives as -1; the masks after each shift drop the
            // sign-extended bits.
            int a = src[data_pos++];
            int b = src[data_pos++];
            int c = src[data_pos++];

            result[result_pos++] = encodeData[(a >> 2) & 0x3F];
            result[result_pos++] = encodeData[((a << 4) & 0x30) | (( b >> 4) &  0x0F)];
            result[result_pos++] = encodeData[(((b<< 2) & 0x3C) | ((c >> 6) & 0x03))];
            result[result_pos++] = encodeData[c & 0x3F];
        }  

        // One leftover byte becomes two characters plus "==", and two leftover bytes become three
        // characters plus "=".
        switch(src.length % 3) {
            case 1 : {
                int a = src[data_pos];

                result[result_pos++] = encodeData[(a >> 2) & 0x3F];
                // The low two bits of a fill the top of the index, and the missing second byte
                // counts as zero.
                result[result_pos++] = encodeData[(a << 4) & 0x30];
                result[result_pos++] = padding;
                result[result_pos++] = padding;

                break;
            }
            case 2 : {
                int a = src[data_pos++];
                int b = src[data_pos++];

                result[result_pos++] = encodeData[(a >> 2) & 0x3F];
                result[result_pos++] = encodeData[((a << 4) & 0x30) | (( b >> 4) &  0x0F)];                
                result[result_pos++] = encodeData[(b << 2) & 0x3C];
                result[result_pos++] = padding;

                break;
            }
            default:
                break;
        }

        return new String(result);
    }
	
	
	protected static byte[] real_decode(String s, String charSet)
	{		
		// Four characters hold three bytes, minus one for each trailing '=': an 8-character string
		// ending in "=" decodes to 6 - 1 = 5 bytes. A string ending in "==" matches both checks
		// and loses two.
		int len = s.length() / 4 * 3;
		if(s.endsWith("=")) len--;
		if(s.endsWith("==")) len--;
		
		byte[] result = new byte[len];
		int r_pt = 0, d_pt = 0;

        for(int i = 0; i < (s.length() / 4); i++)
        {
        	// read 4 char
        	int a = charSet.indexOf(s.charAt(d_pt++));
            int b = charSet.indexOf(s.charAt(d_pt++));
            // A '=' is read as zero so that the shifts below still work; the bytes it would
            // produce are cut off by the length checks.
            int c = (s.charAt(d_pt) == '=')?0:charSet.indexOf(s.charAt(d_pt)); d_pt++;
            int d = (s.charAt(d_pt) == '=')?0:charSet.indexOf(s.charAt(d_pt)); d_pt++;
            
            result[r_pt++] = (byte)((a << 2) & 0xFC | (b >> 4) & 0x03);
            // Stops partway through the last group once len bytes are written: in the 5-byte
            // example the second group writes two bytes and breaks.
            if(r_pt >= len) break;
            result[r_pt++] = (byte)((b << 4) & 0xF0 | (c >> 2) & 0x0F);
            if(r_pt >= len) break;
            result[r_pt++] = (byte)((c << 6) & 0xC0 | d & 0x3F);
        }		
		
		return result;
	}	
}
