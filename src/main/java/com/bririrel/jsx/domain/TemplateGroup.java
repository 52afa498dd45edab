/*
 * Group of templates whose getter writes the result of Utils.createArrayNull back into Templates
 * before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模板分组
 */
public class TemplateGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<TemplateDomain> Templates;// 分组下的模板

    public ArrayList<TemplateDomain> getTemplates() {
        return Templates = Utils.createArrayNull(Templates);
    }
}
