/*
 * Hashes a whole file with MD5 and then SHA-1 into lowercase hex. The file is first read fully
 * into memory through read, which UpdateInfoUtil also uses to load the stored update JSON.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/** The file's MD5 and SHA-1 in lowercase hex, in that order; empty when it can't be read. */
	public static List<String> computeHashes(File file) {
		List<String> hashes = new ArrayList<String>();
		try {
			byte[] data = read(file);
			for (String algorithm : new String[] { "MD5", "SHA-1" }) {
				StringBuilder hex = new StringBuilder();
				for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
					// %02x keeps a leading zero on each byte, so 0x0a gives "0a". A negative byte
					// still prints as two digits: -1 gives "ff".
					hex.append(String.format("%02x", b));
				}
				hashes.add(hex.toString());
			}
		} catch (IOException e) {
			// Clearing drops an MD5 that was already added if a later step fails, so callers get
			// both hashes or neither.
			hashes.clear();
		} catch (NoSuchAlgorithmException e) {
			hashes.clear();
		}
		return hashes;
	}

	/** The whole file. */
	static byte[] read(File file) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			// The array is sized from the file's length, and readFully fills it completely or
			// throws.
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			return data;
		} finally {
			in.close();
		}
	}
}
