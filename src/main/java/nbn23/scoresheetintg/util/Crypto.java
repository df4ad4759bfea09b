/*
 * Turns strings into deterministic identifiers and uppercase hex SHA-1 digests. Both read the
 * string's bytes in the platform default charset.
 */
package nbn23.scoresheetintg.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Crypto {
    public static String UUID(String string) {
        // The same input always yields the same name-based (version 3, MD5) UUID string.
        return java.util.UUID.nameUUIDFromBytes(string.getBytes()).toString();
    }

    public static String sha1(String password){
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(password.getBytes());
            // The %040X format pads to 40 hex digits, which keeps the leading zeros that the
            // positive BigInteger drops.
            return String.format("%040X", new BigInteger(1,digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return password;
        }
    }
}
