/*
 * Applies preset Fresco hierarchy styles: scale type, placeholder and failure images, and optional
 * rounding with a border. Each method changes only the settings it names on the given hierarchy,
 * and the head overloads fill in defaults down to the full form.
 */
package helper.config;

import android.graphics.Color;

import com.bririrel.jsx.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

/**
 * 常用的 Fresco 显示样式:占位图、失败图、圆形头像、边框
 */
public class SimpleShowImageHierarchy {
    /**
     * 头像边框颜色
     */
    private static final int BORDER_COLOR = Color.WHITE;
    /**
     * 未指定宽度时的边框宽度(px)
     */
    private static final int DEFAULT_BORDER_WIDTH = 3;

    /**
     * 直播/视频封面:占位图、失败图,居中裁剪(不改变已设置的圆角)
     */
    public static void setDraweeHierarchy_alive(GenericDraweeHierarchy hierarchy, int failureResId, int placeHolderResId) {
        // Leaves the rounding as it is; only the scale type and images change.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(placeHolderResId, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFailureImage(failureResId, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * 默认圆形头像
     */
    public static void setDraweeHierarchy_head(GenericDraweeHierarchy hierarchy) {
        setDraweeHierarchy_head(hierarchy, R.mipmap.default_head_big);
    }

    /**
     * 圆形头像,defaultResId 为占位图和失败图
     */
    public static void setDraweeHierarchy_head(GenericDraweeHierarchy hierarchy, int defaultResId) {
        // A circle without a border.
        setDraweeHierarchy_head(hierarchy, defaultResId, true, false, 0);
    }

    /**
     * 头像
     *
     * @param defaultResId 占位图和失败图
     * @param isCircle     是否显示为圆形
     * @param isShowBorder 是否显示边框
     * @param borderWidth  边框宽度(px),0 为默认宽度
     */
    public static void setDraweeHierarchy_head(GenericDraweeHierarchy hierarchy, int defaultResId, boolean isCircle,
                                               boolean isShowBorder, int borderWidth) {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(defaultResId, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFailureImage(defaultResId, ScalingUtils.ScaleType.CENTER_CROP);
        RoundingParams params = null;
        // A circle uses circular rounding; a non-circle with a border uses zero-radius rounding
        // only so the border can be drawn; with neither, params stay null.
        if (isCircle) {
            params = RoundingParams.asCircle();
        } else if (isShowBorder) {
            params = RoundingParams.fromCornersRadius(0);
        }
        if (params != null && isShowBorder) {
            // A border width of 0 or less falls back to 3 px.
            params.setBorder(BORDER_COLOR, borderWidth > 0 ? borderWidth : DEFAULT_BORDER_WIDTH);
        }
        // Passing null removes any rounding set earlier.
        hierarchy.setRoundingParams(params);
    }

    /**
     * 普通图片:默认占位图、失败图,居中裁剪
     */
    public static void setDraweeHierarchy_pic(GenericDraweeHierarchy hierarchy) {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(R.mipmap.default_postpic_lanscape, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFailureImage(R.mipmap.default_postpic_lanscape, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * 圆角带边框,并设置失败图
     *
     * @param radius      圆角半径(px)
     * @param borderColor 边框颜色
     */
    public static void setDraweeHierarchyRounding(GenericDraweeHierarchy hierarchy, int radius, int borderColor,
                                                  int failureResId) {
        RoundingParams params = RoundingParams.fromCornersRadius(radius);
        // The border width is fixed at 3 px here.
        params.setBorder(borderColor, DEFAULT_BORDER_WIDTH);
        hierarchy.setRoundingParams(params);
        hierarchy.setFailureImage(failureResId, ScalingUtils.ScaleType.CENTER_CROP);
    }
}
