package com.belvovia.fragment.support.customer;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese text, for sorting and searching names by letter. Each Chinese character is
 * read by the platform's Han-Latin transliteration, in lower case without tones; other characters
 * stay as they are. For example "张三" gives "zhangsan" and its initials "zs".
 */
public class Hanyu {
    private static Hanyu instance;
    private final Transliterator transliterator;

    private Hanyu() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized Hanyu getInstance() {
        if (instance == null) {
            instance = new Hanyu();
        }
        return instance;
    }

    /**
     * The pinyin of every character run together, e.g. "李A" gives "liA". Null gives "".
     */
    public String getStringPinYin(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            sb.append(isHan(cp) ? pinyin(ch) : ch);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * The first letter of each character's pinyin, other characters as they are, e.g. "王小明"
     * gives "wxm". Null gives "".
     */
    public String getFirstLeter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (isHan(cp)) {
                String py = pinyin(ch);
                sb.append(py.isEmpty() ? ch : py.substring(0, 1));
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private String pinyin(String ch) {
        synchronized (transliterator) {
            return transliterator.transliterate(ch).trim();
        }
    }

    private static boolean isHan(int cp) {
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
    }
}
