/*
 * Marks a String field that JavaReflect reads at runtime as the update message text.
 */
package com.bririrel.jsxappupdate.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//在此处用RUNTIME,因为我们要在程序中调用它
@Target({ElementType.FIELD})
public @interface UpdateMsg {

}
