/*
 * Builds a VersionBean from an object by reading its annotated String fields through reflection.
 * If the object's class carries UpdateEntry, fields marked AppMd5Check, UpdateMsg, UpdateUrl or
 * VersionName supply md5, info, url and name. Otherwise the first field marked UpdateEntryFiled is
 * followed, and the search repeats on that field's value.
 */
package com.bririrel.jsxappupdate;

import com.bririrel.jsxappupdate.annotations.AppMd5Check;
import com.bririrel.jsxappupdate.annotations.UpdateEntry;
import com.bririrel.jsxappupdate.annotations.UpdateEntryFiled;
import com.bririrel.jsxappupdate.annotations.UpdateMsg;
import com.bririrel.jsxappupdate.annotations.UpdateUrl;
import com.bririrel.jsxappupdate.annotations.VersionName;
import com.bririrel.jsxappupdate.domain.VersionBean;

import java.lang.reflect.Field;

public class JavaReflect {

    /**
     * A class with neither UpdateEntry nor an UpdateEntryFiled field yields a bean of four empty
     * strings; a null obj, including a null UpdateEntryFiled value, throws NullPointerException.
     */
    public static VersionBean getVersionBean(Object obj) throws Exception {
        if (obj.getClass().isAnnotationPresent(UpdateEntry.class)) {
            Field[] fields = obj.getClass().getDeclaredFields();
            VersionBean bean;
            String url = "";
            String name = "";
            String md5 = "";
            String info = "";
            for (Field f : fields) {
                // Only fields with exactly one annotation count, so a field with UpdateUrl plus
                // any other annotation is skipped and url stays empty.
                if (f.getAnnotations().length == 1) {
                    boolean ismd5 = f.isAnnotationPresent(AppMd5Check.class);
                    if (f.getType().getCanonicalName().equals(String.class.getCanonicalName())) {
                        if (ismd5){
                            f.setAccessible(true);
                            md5 = (String) f.get(obj);
                        }
                        if (f.isAnnotationPresent(UpdateMsg.class)){
                            f.setAccessible(true);
                            info = (String) f.get(obj);
                        }
                        if (f.isAnnotationPresent(UpdateUrl.class)){
                            f.setAccessible(true);
                            url = (String) f.get(obj);
                        }
                        if (f.isAnnotationPresent(VersionName.class)){
                            f.setAccessible(true);
                            name = (String) f.get(obj);
                        }
                    }
                }
            }
            // Argument order is url, name, md5, info; a value not found stays empty, while a found
            // field holding null passes null.
            bean =new VersionBean(url, name, md5, info);
            return bean;
        } else {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                if (f.isAnnotationPresent(UpdateEntryFiled.class)) {
                    return getVersionBean(f.get(obj));
                }
            }
        }
        return new VersionBean("", "", "", "");
    }
}
