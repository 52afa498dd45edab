/*
 * Program duration choice with minutes, an option index and a display name; toString returns the
 * name, so any widget that calls toString shows it.
 */
package com.bririrel.jsx.domain;

/**
 * 节目时长选项
 */
public class ProgramTime {
    private int minutes;// 时长,分钟
    private int index;// 选项序号
    private String name;// 显示名称

    public ProgramTime(int minutes, int index, String name) {
        this.minutes = minutes;
        this.index = index;
        this.name = name;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
