package com.vivo.mobilead.request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.text.StringDecoder2;

/**
 * Returns the lowercase hex digest of a string.
 */

public class DigestUtils {

	public static final String digestHex(String inputStr) throws NoSuchAlgorithmException {

    	final char[] HEX_DIGITS = {'0', '1', '2', '3',
					                   '4', '5', '6', '7',
					                   '8', '9', 'A', 'B',
					                   'C', 'D', 'E', 'F'}; //Used to build output as Hex

    	try {

    		byte[] bytes   = inputStr.getBytes();
    		MessageDigest md = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{-123,-63,-12} , 200));
			md.update(bytes);

    		//Converts each digest byte into two hex characters
			byte[] digest = md.digest();
			char[] returnSecret = new char[digest.length * 2];
			int j = 0;
			for(byte b : digest){
				returnSecret[j++] = HEX_DIGITS[b >>> 4 & 0xF];
				returnSecret[j++] = HEX_DIGITS[b & 0xF];
			}
			return new String(returnSecret).toLowerCase();
    	}
    	catch (Exception e) {
    		throw e;
    	}
    }

}
