/*
 * Holds one Versions object in the field Version, extending JustForResultCodeJSX with a plain
 * getter and setter.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsxappupdate.annotations.UpdateEntryFiled;

public class OneVersions extends JustForResultCodeJSX {
    /**
     * Package-private field marked with UpdateEntryFiled from
     * com.bririrel.jsxappupdate.annotations.
     */
    @UpdateEntryFiled
    Versions Version;

    public Versions getVersion() {
        return Version;
    }

    public void setVersion(Versions version) {
        Version = version;
    }

}
