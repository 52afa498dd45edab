/*
 * Decodes MIME-style Base64, ignoring line breaks, and returns the bytes read as UTF-8 text.
 */
package cn.com.zalrifen.vedio.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 解码
 */
public class Base64 {

    /**
     * 解码为 UTF-8 字符串
     */
    public static String decode(String input) {
        return new String(java.util.Base64.getMimeDecoder().decode(input), StandardCharsets.UTF_8);
    }
}
