package com.bririrel.jsx.domain;

/**平台
 * 
 */
public interface PlatFormDomain {

}
