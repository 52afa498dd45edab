package cn.com.zalrifen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */
public class UtilsSPWriteRead {

    /**
     * 读写的数据类型
     */
    public enum TYPE_SP_WRITE {
        BOOLEAN, INT, LONG, STRING
    }

    /**
     * 从SharedPreferences中读取数据
     *
     * @param context 上下文
     * @param spName  SharedPreferences的文件名
     * @param key     键
     * @param type    数据类型
     * @return 没有保存过时: BOOLEAN为false, INT为0, LONG为0, STRING为null
     */
    public static Object readInfoFromSP(Context context, String spName, String key, TYPE_SP_WRITE type) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        switch (type) {
            case BOOLEAN:
                return sp.getBoolean(key, false);
            case INT:
                return sp.getInt(key, 0);
            case LONG:
                return sp.getLong(key, 0L);
            case STRING:
                return sp.getString(key, null);
        }
        return null;
    }

    /**
     * 向SharedPreferences中写入数据(同步写入)
     *
     * @param context 上下文
     * @param spName  SharedPreferences的文件名
     * @param key     键
     * @param value   值,类型需要和type一致(STRING时为null会移除该键)
     * @param type    数据类型
     */
    public static void wirteInfoToSP(Context context, String spName, String key, Object value, TYPE_SP_WRITE type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        switch (type) {
            case BOOLEAN:
                editor.putBoolean(key, (Boolean) value);
                break;
            case INT:
                editor.putInt(key, ((Number) value).intValue());
                break;
            case LONG:
                editor.putLong(key, ((Number) value).longValue());
                break;
            case STRING:
                editor.putString(key, value == null ? null : value.toString());
                break;
        }
        editor.commit();
    }
}
