/*
 * Pairs a single AliveDetailsDomain, held in Live, with the JustForResultCodeJSX base it extends.
 */
package com.bririrel.jsx.domain;

public class OneAliveDetailsDomain extends JustForResultCodeJSX {

    private AliveDetailsDomain Live;

    public AliveDetailsDomain getLive() {
        return Live;
    }

    public void setLive(AliveDetailsDomain live) {
        Live = live;
    }

}
