package com.belvovia.newactivity;

/**
 * Shared parser of Chinese names into pinyin for the letter-sorted lists. The screens take the
 * one instance; the pinyin itself comes from Hanyu.
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
    }
}
