/*
 * Menu adapter for MenuItem_Atten items that treats entries of type MenuItemType_Atten.SpriteLine
 * as separator rows.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.MenuItem_Atten;
import com.bririrel.jsx.enums.MenuItemType_Atten;

public class MenuAdapter_Atten extends MenuAdapter<MenuItem_Atten> {
    
    public MenuAdapter_Atten(Context context) {
        super(context);
    }

    @Override
    protected boolean isSpriteLine(MenuItem_Atten mia) {
        return mia.getMenuItemType_atten()== MenuItemType_Atten.SpriteLine;
    }

    /**
     * Separator items map to SHOW_LINE and all others to SHOW_MENU, matching the base class's two
     * view types.
     */
    @Override
    int getItemViewTypeMime(MenuItem_Atten mia) {
        return isSpriteLine(mia)?SHOW_LINE:SHOW_MENU;
    }
}
