/*
 * Static helpers that parse hex color strings into ARGB ints, build random strings from a fixed
 * symbol table, hash them with MD5 into a user hash, and pick a video image URL by width. The
 * static initializer builds the symbol table when the class loads.
 */
package ru.valdatix.social.saransk.domain.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ru.valdatix.social.saransk.domain.entities.vk.VideoImage;

public class CommonUtils {

    public static int parseColor(String hexColor) {
        if (hexColor.charAt(0) == '#') {
            hexColor = hexColor.substring(1);
        }

        // Parses the rest as base 16. Non-hex input throws NumberFormatException here, before the
        // length check.
        long color = Long.parseLong(hexColor, 16);
        if (hexColor.length() == 6) {
            // Six digits mean RGB, so full alpha is added: FF0000 becomes 0xFFFF0000.
            color |= 0x00000000ff000000L;
        } else if (hexColor.length() != 8) {
            // Any length other than 6 or 8 falls back to a fixed default color.
            return parseColor("303F9F");
        }

        // Eight digits are taken as ARGB. The cast keeps the low 32 bits, so values above
        // 0x7FFFFFFF come out negative.
        return (int) color;
    }

    /**
     * Hashes 32 random symbols with MD5, which gives a 32-character lowercase hex string.
     */
    public static String generateUserHash() {
        return CommonUtils.md5(CommonUtils.getRandomString(32));
    }

    public static String getRandomString(int length) {
        if (length < 1) {
            throw new IllegalArgumentException("length < 1: " + length);
        }
        Random r = new SecureRandom();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = symbols[r.nextInt(symbols.length)];
        }
        return new String(chars);
    }

    public static String md5(String input) {
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(input.getBytes());
            byte[] digest = md5Digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masks the byte to 0..255 and pads it to two digits, so each byte gives exactly
                // two hex characters: 0x0A gives 0a.
                StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
                while (hex.length() < 2) hex.insert(0, "0");
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the caller gets an empty string.
        return "";
    }

    /**
     * Alphabet for getRandomString: 18 punctuation marks, ten digits, and Latin and Cyrillic
     * letters in both cases, 144 characters in all.
     */
    private static final char[] symbols;

    static {
        StringBuilder tmp = new StringBuilder();
        tmp.append('!');
        tmp.append('@');
        tmp.append('#');
        tmp.append('$');
        tmp.append('&');
        tmp.append('^');
        tmp.append(':');
        tmp.append(';');
        tmp.append('-');
        tmp.append('+');
        tmp.append('_');
        tmp.append(')');
        tmp.append('(');
        tmp.append('~');
        tmp.append(']');
        tmp.append('[');
        tmp.append('{');
        tmp.append('}');

        for (char ch = '0'; ch <= '9'; ++ch) {
            tmp.append(ch);
        }
        for (char ch = 'a'; ch <= 'z'; ++ch) {
            tmp.append(ch);
            tmp.append(Character.toUpperCase(ch));
        }
        // Cyrillic lowercase letters and their uppercase forms
        for (char ch = '\u0430'; ch <= '\u044f'; ++ch) {
            tmp.append(ch);
            tmp.append(Character.toUpperCase(ch));

        }
        symbols = tmp.toString().toCharArray();
    }

    public static String getVkImage(List<VideoImage> images, int minWidth) {
        String result = "";
        if (images == null || images.isEmpty()) {
            return result;
        }
        // Sorts the caller's list in place by ascending width, and a null width throws here.
        Collections.sort(images, (o1, o2) -> o1.getWidth().compareTo(o2.getWidth()));

        for (VideoImage image : images) {
            result = image.getUrl();
            // Returns the first image strictly wider than minWidth. If none is, result is left
            // holding the widest image's URL.
            if (image.getWidth() > minWidth) {
                return image.getUrl();
            }
        }
        return result;
    }
}
