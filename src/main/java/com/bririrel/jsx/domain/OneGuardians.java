/*
 * Holds a single Guardians object in Guardian, extending JustForResultCodeJSX with one getter and
 * setter.
 */
package com.bririrel.jsx.domain;

/**
 * 监护人Domain
 *
 */
public class OneGuardians extends JustForResultCodeJSX {
    private Guardians Guardian;

    public Guardians getGuardian() {
        return Guardian;
    }

    public void setGuardian(Guardians guardian) {
        Guardian = guardian;
    }

}
