/*
 * Serializable class that declares nothing beyond its serial version id.
 */
package com.bririrel.jsx.domain;

import java.io.Serializable;

/**
 * 班级
 */
public class ClassDomain implements Serializable {
    private static final long serialVersionUID = 1L;
}
