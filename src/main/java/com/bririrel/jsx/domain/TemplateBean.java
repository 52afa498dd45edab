/*
 * Serializable Post2Template subtype for work list items that adds no members of its own.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 作品列表项中使用的模板
 */
public class TemplateBean extends Post2Template implements Serializable {
    private static final long serialVersionUID = 1L;
}
