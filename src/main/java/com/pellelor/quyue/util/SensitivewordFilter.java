package com.pellelor.quyue.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds and masks the words listed in assets/sensitive_words.txt (one word a line, UTF-8; lines
 * starting with # are comments). The words are kept as a tree of characters, so a text is
 * searched in one pass. matchType 1 stops at the shortest listed word that matches at a place,
 * matchType 2 takes the longest.
 */
public class SensitivewordFilter {

    private static final int minMatchTYpe = 1;

    private static final String WORDS_FILE = "sensitive_words.txt";
    private static final String END = "isEnd";
    private static Map<Object, Object> wordMap;

    public SensitivewordFilter(Context context) {
        synchronized (SensitivewordFilter.class) {
            if (wordMap == null) {
                wordMap = readWords(context);
            }
        }
    }

    public boolean isContaintSensitiveWord(String txt, int matchType) {
        for (int i = 0; i < txt.length(); i++) {
            if (checkSensitiveWord(txt, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The text with every character of every listed word found in it replaced by replaceChar. */
    public String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < txt.length()) {
            int length = checkSensitiveWord(txt, i, matchType);
            if (length > 0) {
                for (int j = 0; j < length; j++) {
                    result.append(replaceChar);
                }
                i += length;
            } else {
                result.append(txt.charAt(i));
                i++;
            }
        }
        return result.toString();
    }

    /** The length of the listed word that starts at beginIndex, or 0. */
    @SuppressWarnings("unchecked")
    private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        Map<Object, Object> node = wordMap;
        int matched = 0;
        for (int i = beginIndex; i < txt.length(); i++) {
            node = (Map<Object, Object>) node.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.containsKey(END)) {
                matched = i - beginIndex + 1;
                if (matchType == minMatchTYpe) {
                    break;
                }
            }
        }
        return matched;
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> readWords(Context context) {
        Map<Object, Object> root = new HashMap<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(WORDS_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (word.length() == 0 || word.startsWith("#")) {
                    continue;
                }
                Map<Object, Object> node = root;
                for (int i = 0; i < word.length(); i++) {
                    Map<Object, Object> next = (Map<Object, Object>) node.get(word.charAt(i));
                    if (next == null) {
                        next = new HashMap<>();
                        node.put(word.charAt(i), next);
                    }
                    node = next;
                }
                node.put(END, Boolean.TRUE);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }
}
