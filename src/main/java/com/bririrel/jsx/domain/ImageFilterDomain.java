/*
 * One filter choice: the filter type, fixed at construction, and the path of its preview image,
 * which setPath can replace later.
 */
package com.bririrel.jsx.domain;

import com.bririrel.jsx.enums.FilterType;

/**
 * 图片滤镜项:滤镜类型和使用该滤镜后的预览图路径
 */
public class ImageFilterDomain {
    private String path;// 预览图路径
    private FilterType filterType;// 滤镜类型

    public ImageFilterDomain(String path, FilterType filterType) {
        this.path = path;
        this.filterType = filterType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public FilterType getFilterType() {
        return filterType;
    }
}
