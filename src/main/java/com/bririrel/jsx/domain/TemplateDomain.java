/*
 * Post2Template built locally from an ID, name and icon. All state goes through the inherited
 * setters, and getIconURL is overridden to return getIconURL_IP instead.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 美文预览时可选的模板
 */
public class TemplateDomain extends Post2Template implements Serializable {
    private static final long serialVersionUID = 1L;

    public TemplateDomain(int postTemplateID, String name, String iconURL) {
        setPostTemplateID(postTemplateID);
        setName(name);
        setIconURL(iconURL);
    }

    /**
     * 模板图标的完整地址
     */
    public String getIconURL() {
        return getIconURL_IP();
    }
}
