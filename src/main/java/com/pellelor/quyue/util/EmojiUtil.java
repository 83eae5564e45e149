package com.pellelor.quyue.util;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in texts the server keeps (nicknames, posts, reports). The server's text holds at most
 * 3 UTF-8 bytes a character, so an emoji beyond U+FFFF (4 bytes: a surrogate pair in Java) is
 * sent in its byte form, "[e]" + its UTF-8 bytes in hex + "[/e]" (U+1F600 is "[e]f09f9880[/e]"),
 * and turned back into the character before it is shown. The app's own faces travel as
 * <img src="f000"> .. <img src="f050"> tags, which both directions leave as they are.
 */
public class EmojiUtil {

    private static final Pattern BYTE_FORM = Pattern.compile("\\[e\\]((?:[0-9a-fA-F]{2})+)\\[/e\\]");
    private static final Pattern FACE_TAG = Pattern.compile("<img\\s+src\\s*=\\s*['\"]?f0[0-5][0-9]['\"]?\\s*/?>");

    /** Each emoji beyond U+FFFF in text becomes its byte form; the rest stays as it is. */
    public static String toByteFromEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int len = Character.charCount(cp);
            if (Character.isSupplementaryCodePoint(cp)) {
                sb.append("[e]");
                for (byte b : text.substring(i, i + len).getBytes(StandardCharsets.UTF_8)) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                sb.append("[/e]");
            } else {
                sb.append(text, i, i + len);
            }
            i += len;
        }
        return sb.toString();
    }

    /** Each byte form in text becomes its emoji again; the rest stays as it is. */
    public static String toEmojiFromByte(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = BYTE_FORM.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String hex = m.group(1);
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(bytes, StandardCharsets.UTF_8)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Replaces every emoji in text, whether a character beyond U+FFFF, a byte form or one of the
     * app's face tags, with replacement (for places that show plain text).
     */
    public static String replaceEmojiFromByte(String text, String replacement) {
        if (text == null) {
            return null;
        }
        String quoted = Matcher.quoteReplacement(replacement);
        text = BYTE_FORM.matcher(text).replaceAll(quoted);
        text = FACE_TAG.matcher(text).replaceAll(quoted);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int len = Character.charCount(cp);
            sb.append(Character.isSupplementaryCodePoint(cp) ? replacement : text.substring(i, i + len));
            i += len;
        }
        return sb.toString();
    }
}
