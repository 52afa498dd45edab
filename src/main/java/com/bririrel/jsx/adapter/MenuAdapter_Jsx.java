/*
 * Menu adapter for MenuItem_Jsx items in which entries of type MenuItemType_Jsx.SpriteLine become
 * separator rows.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.MenuItem_Jsx;
import com.bririrel.jsx.enums.MenuItemType_Jsx;

public class MenuAdapter_Jsx extends MenuAdapter<MenuItem_Jsx> {
    public MenuAdapter_Jsx(Context context) {
        super(context);
    }

    @Override
    protected boolean isSpriteLine(MenuItem_Jsx mij) {
        return mij.getMenuItemType_jsx()== MenuItemType_Jsx.SpriteLine;
    }

    /**
     * Returns SHOW_LINE for separators and SHOW_MENU otherwise, the two values the base class
     * accepts.
     */
    @Override
    int getItemViewTypeMime(MenuItem_Jsx mij) {
        return isSpriteLine(mij)?SHOW_LINE:SHOW_MENU;
    }
}
