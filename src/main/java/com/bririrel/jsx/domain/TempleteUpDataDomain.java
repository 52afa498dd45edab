package com.bririrel.jsx.domain;

/**
 * 修改美文模板的返回
 */
public class TempleteUpDataDomain extends JustForResultCodeJSX {
}
