/*
 * Provides a reversible byte transform for stored data, plus SHA-256 helpers that return raw bytes
 * or lowercase hex. The transform XORs each byte with a fixed key and with its block number, so
 * applying it twice restores the input; that is why parseUserTo and parseUserFrom run the same
 * code and are interchangeable.
 */
package com.soldatec.polano.polano;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Pure Java stand-in for the payload and hashing functions (no native library ships). The payload
 * transform is obfuscation only: an XOR with a key derived from a fixed app constant.
 */
public class PolanoNative {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Computed once at class load from a fixed string, giving 32 bytes; every transform depends on
     * it, so changing the string leaves earlier stored payloads unreadable.
     */
    private static final byte[] KEY = sha256("com.soldatec.polano/storage".getBytes(UTF8));

    /**
     * Obfuscates a stored payload; parseUserFrom is its exact inverse.
     */
    public static byte[] parseUserTo(byte[] data) {
        return xor(data);
    }

    public static byte[] parseUserFrom(byte[] data) {
        return xor(data);
    }

    /**
     * SHA-256 digest of the input.
     */
    public static byte[] createNodePoint(byte[] data) {
        return sha256(data);
    }

    /**
     * Lowercase hex SHA-256 of the UTF-8 text; null hashes as "".
     */
    public static String createHashCode(String text) {
        byte[] digest = sha256((text == null ? "" : text).getBytes(UTF8));
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte is split into high and low nibbles masked to 0..15, which avoids sign
            // extension of negative bytes; the result is always 64 characters.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    // XOR is its own inverse; the key byte also depends on the block index, so the stream does
    // not repeat every 32 bytes.
    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Worked example: byte 33 is XORed with KEY[1] and with block index 1, and the int
            // result is cut back to a byte.
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length] ^ (i / KEY.length));
        }
        return out;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException ex) {
            // Every Java and Android runtime provides SHA-256.
            throw new IllegalStateException(ex);
        }
    }
}
