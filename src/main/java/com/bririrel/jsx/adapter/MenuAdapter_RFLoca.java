/*
 * Menu adapter for MenuItem_RFLoca items that draws entries of type MenuItemType_RFLoca.SpriteLine
 * as separator rows.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.MenuItem_RFLoca;
import com.bririrel.jsx.enums.MenuItemType_RFLoca;

public class MenuAdapter_RFLoca extends MenuAdapter<MenuItem_RFLoca> {

    public MenuAdapter_RFLoca(Context context) {
        super(context);
    }

    @Override
    protected boolean isSpriteLine(MenuItem_RFLoca mirt) {
        return mirt.getMenuItemType_rfLoca()== MenuItemType_RFLoca.SpriteLine;
    }

    /**
     * Returns SHOW_LINE for separator items and SHOW_MENU for the rest, matching the base class's
     * two view types.
     */
    @Override
    int getItemViewTypeMime(MenuItem_RFLoca mirt) {
        return isSpriteLine(mirt)?SHOW_LINE:SHOW_MENU;
    }
}
