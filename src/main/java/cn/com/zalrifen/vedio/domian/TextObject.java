/*
 * Serializable holder for one caption string used in effect editing, fixed at construction.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;

/**
 * 特效编辑中的字幕文字
 */
public class TextObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    public TextObject(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
