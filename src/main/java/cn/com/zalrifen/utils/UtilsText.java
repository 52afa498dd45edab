/*
 * Compares two strings by TextUtils.isEmpty, so null and "" are treated alike; the two methods
 * differ only in whether two empty values count as equal.
 */
package cn.com.zalrifen.utils;

import android.text.TextUtils;

/**
 * Android 关于文本的工具类
 */
public class UtilsText {

    /**
     * 判断两个字符串是否为相同的非空字符串
     * @return 是true,否false
     */
    public static boolean isCommentStr(String text1,String text2){
        boolean empty1 = TextUtils.isEmpty(text1);
        boolean empty2 = TextUtils.isEmpty(text2);

        // XOR is true when exactly one side is empty, which can never be a match.
        if(empty1 ^ empty2){ return false;}

        if(!empty1){
            return text1.equals(text2);
        }
        // Only the both-empty case reaches here and it is not a match: (null, "") returns false.
        return false;
    }
    /**
     * 判断两个字符串是否相同,内容相同连个null也算相同
     * @return 相同返回true,不同false;
     */
    public static boolean isCommentStrIncludeNull(String text1,String text2){
        boolean empty1 = TextUtils.isEmpty(text1);
        boolean empty2 = TextUtils.isEmpty(text2);
    
        if(empty1^empty2){
            return false;
        }else{
            if(!empty1){
                return text1.equals(text2);
            }else{
                // Both are empty here, so (null, "") counts as equal.
                return true;
            }
        }
    }
}
