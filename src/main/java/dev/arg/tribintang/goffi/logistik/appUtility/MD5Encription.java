/*
 * Hashes text encoded as UTF-8 with MD5 and returns the 16-byte digest as 32 lower-case hex
 * characters.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encription {
    /**
     * Lower-case hex MD5, the form the server stores customer passwords in.
     */
    public static String formatMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero and prints negative bytes unsigned: 0x0a gives "0a"
                // and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
