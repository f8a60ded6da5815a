// Stand-in for the maker's base library (not served): string checks and the request-signing helpers.
package com.steven.baselibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean checkMobilePhone(String s) {
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Entries sorted by key, each key=value (null value as empty), joined with '&'. */
    public static String sortMapByKeyToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
