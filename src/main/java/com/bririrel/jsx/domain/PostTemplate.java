/*
 * Serializable template type used in article details that adds nothing to Post2Template.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 美文详情中使用的模板
 */
public class PostTemplate extends Post2Template implements Serializable {
    private static final long serialVersionUID = 1L;
}
