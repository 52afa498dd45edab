/*
 * Pairs one AliveListDomain in the field Live with its JustForResultCodeJSX base class.
 */
package com.bririrel.jsx.domain;

public class OneAliveListDomain extends JustForResultCodeJSX {
    private AliveListDomain Live;

    public AliveListDomain getLive() {
        return Live;
    }

    public void setLive(AliveListDomain live) {
        Live = live;
    }

}
