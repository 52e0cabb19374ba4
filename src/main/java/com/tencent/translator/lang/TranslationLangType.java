/*
 * Holds the language code strings and numeric ids used across the translator, and maps a source
 * and target code to a candidate pair string that always puts zh first. getCandidateLangPairs
 * gives a pair only when exactly one side is zh and the other is one of its fourteen listed codes;
 * other inputs give auto, except that a null non-zh side throws.
 */
package com.tencent.translator.lang;

public class TranslationLangType {

    public static final String CHINESE_LANG = "zh";
    public static final String ENGLISH_LANG = "en";
    public static final String JAPANESE_LANG = "jp";
    public static final String KOREAN_LANG = "kr";
    public static final String AUTO_LANG = "auto";
    public static final String FRENCH_LANG = "fr";
    public static final String GERMAN_LANG = "de";
    public static final String RUSSIAN_LANG = "ru";
    public static final String ITALIAN_LANG = "it";
    public static final String PORTUGUESE_LANG = "pt";
    public static final String TURKISH_LANG = "tr";
    public static final String THAI_LANG = "th";
    public static final String VIETNAMESE_LANG = "vi";
    public static final String INDONESIAN_LANG = "id";
    public static final String MALAY_LANG = "ms";
    public static final String SPANISH_LANG = "es";

    /**
     * Numeric ids run 0 to 14 in the order listed, with auto as -1; nothing in this class maps
     * them to or from the string codes.
     */
    public static final int CHINESE = 0;
    public static final int ENGLISH = 1;
    public static final int JAPANESE = 2;
    public static final int KOREAN = 3;
    public static final int LANG_AUTO = -1;
    public static final int FRENCH = 4;
    public static final int GERMAN = 5;
    public static final int RUSSIAN = 6;
    public static final int ITALIAN = 7;
    public static final int PORTUGUESE = 8;
    public static final int TURKISH = 9;
    public static final int THAI = 10;
    public static final int VIETNAMESE = 11;
    public static final int INDONESIAN = 12;
    public static final int MALAY = 13;
    public static final int SPANISH = 14;

    /**
     * Each candidate pair is zh, a bar, then the other code; no pair exists for auto or for two
     * non-Chinese languages.
     */
    public static final String CANDIDATE_ZH_EN = "zh|en";
    public static final String CANDIDATE_ZH_JP = "zh|jp";
    public static final String CANDIDATE_ZH_KR = "zh|kr";
    public static final String CANDIDATE_ZH_FR = "zh|fr";
    public static final String CANDIDATE_ZH_DE = "zh|de";
    public static final String CANDIDATE_ZH_ES = "zh|es";
    public static final String CANDIDATE_ZH_RU = "zh|ru";
    public static final String CANDIDATE_ZH_IT = "zh|it";
    public static final String CANDIDATE_ZH_PT = "zh|pt";
    public static final String CANDIDATE_ZH_TR = "zh|tr";
    public static final String CANDIDATE_ZH_THAI = "zh|th";
    public static final String CANDIDATE_ZH_VIETNAMESE = "zh|vi";
    public static final String CANDIDATE_ZH_MALAY = "zh|ms";
    public static final String CANDIDATE_ZH_INDONESIA = "zh|id";

    /**
     * Example: src en and tgt zh take the else branch, switch on en and return zh|en; src zh and
     * tgt zh switch on zh, match no case and return auto.
     */
    public static String getCandidateLangPairs(String srcLang, String tgtLang){

        String pair = "auto";
        if (CHINESE_LANG.equals(srcLang) || CHINESE_LANG.equals(tgtLang)){

            // chineseLang ends up holding the non-zh side; it must not be null, because a switch
            // on a null String throws NullPointerException.
            String chineseLang = "";
            if (CHINESE_LANG.equals(srcLang)){
                chineseLang = tgtLang;
            }else {
                chineseLang = srcLang;
            }
            // A code with no case here, including any spelling other than the listed constants,
            // leaves pair as auto.
            switch (chineseLang){
                case ENGLISH_LANG:
                    pair = CANDIDATE_ZH_EN;
                    break;
                case JAPANESE_LANG:
                    pair = CANDIDATE_ZH_JP;
                    break;
                case KOREAN_LANG:
                    pair = CANDIDATE_ZH_KR;
                    break;
                case FRENCH_LANG:
                    pair = CANDIDATE_ZH_FR;
                    break;
                case GERMAN_LANG:
                    pair = CANDIDATE_ZH_DE;
                    break;
                case SPANISH_LANG:
                    pair = CANDIDATE_ZH_ES;
                    break;
                case RUSSIAN_LANG:
                    pair = CANDIDATE_ZH_RU;
                    break;
                case ITALIAN_LANG:
                    pair = CANDIDATE_ZH_IT;
                    break;
                case PORTUGUESE_LANG:
                    pair = CANDIDATE_ZH_PT;
                    break;
                case TURKISH_LANG:
                    pair = CANDIDATE_ZH_TR;
                    break;
                case THAI_LANG:
                    pair = CANDIDATE_ZH_THAI;
                    break;
                case VIETNAMESE_LANG:
                    pair = CANDIDATE_ZH_VIETNAMESE;
                    break;
                case MALAY_LANG:
                    pair = CANDIDATE_ZH_MALAY;
                    break;
                case INDONESIAN_LANG:
                    pair = CANDIDATE_ZH_INDONESIA;
                    break;
            }

        }
        return  pair;

    }
}
