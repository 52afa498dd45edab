/*
 * A response extending JustForResultCodeJSX that adds a single URL string, which is null until
 * set.
 */
package com.bririrel.jsx.domain;

/**
 * 回放
 */
public class ReplayAliveDomain extends JustForResultCodeJSX {
    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
