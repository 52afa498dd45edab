/*
 * Holds a head image URL; the getter passes the stored value through Tools.completeFileUrl2Net on
 * every read, so it may differ from what was set.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.tools.Tools;

public class OnePic extends JustForResultCodeJSX {
    private String HeadURL;

    public String getHeadURL() {
        return Tools.completeFileUrl2Net(HeadURL);
    }

    public void setHeadURL(String headURL) {
        HeadURL = headURL;
    }

}
