/*
 * Menu adapter for MenuItem_ReCharge items; entries whose type is MenuItemType_ReCharge.SpriteLine
 * are shown as separator rows.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.MenuItem_ReCharge;
import com.bririrel.jsx.enums.MenuItemType_ReCharge;

public class MenuAdapter_ReCharge extends MenuAdapter<MenuItem_ReCharge>{

    public MenuAdapter_ReCharge(Context context) {
        super(context);
    }

    @Override
    boolean isSpriteLine(MenuItem_ReCharge mirt) {
        return mirt.getMenuItemType_reCharge()== MenuItemType_ReCharge.SpriteLine;
    }

    /**
     * Separators become SHOW_LINE and every other item SHOW_MENU, so getItemViewType stays within
     * the two declared types.
     */
    @Override
    int getItemViewTypeMime(MenuItem_ReCharge mirt) {
        return isSpriteLine(mirt)?SHOW_LINE:SHOW_MENU;
    }
}
