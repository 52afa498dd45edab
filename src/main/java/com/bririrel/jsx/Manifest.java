/*
 * Holds a custom permission name as a string constant.
 */
package com.bririrel.jsx;

public final class Manifest {
    public static final class permission {
        public static final String jsx = "getui.permission.GetuiService.com.jsx.jsx";
    }
}
