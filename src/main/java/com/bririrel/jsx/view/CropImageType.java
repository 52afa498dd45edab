/*
 * Shared constants for crop-grid display modes, flip directions and a 90-degree rotation step.
 */
package com.bririrel.jsx.view;

public class CropImageType {
	public static final int CROPIMAGE_GRID_OFF = 0;
	public static final int CROPIMAGE_GRID_ON_TOUCH = 1;
	public static final int CROPIMAGE_GRID_ON = 2;

    public enum REVERSE_TYPE {
        UP_DOWN,
        LEFT_RIGHT
    }

    public static int ROTATE_NINETY_DEGREES=90;

}
