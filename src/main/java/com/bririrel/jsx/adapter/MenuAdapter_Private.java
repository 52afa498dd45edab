/*
 * Menu adapter for MenuItem_Private items, where entries of type MenuItemType_Private.SPRITE_LINE
 * become separator rows.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.MenuItem_Private;
import com.bririrel.jsx.enums.MenuItemType_Private;

public class MenuAdapter_Private extends MenuAdapter<MenuItem_Private> {
    public MenuAdapter_Private(Context context) {
        super(context);
    }

    @Override
    protected boolean isSpriteLine(MenuItem_Private mip) {
        return mip.getMenuItemType_private()== MenuItemType_Private.SPRITE_LINE;
    }

    /**
     * Separator entries yield SHOW_LINE and all others SHOW_MENU, the only two view types the base
     * class handles.
     */
    @Override
    int getItemViewTypeMime(MenuItem_Private mip) {
        return isSpriteLine(mip)?SHOW_LINE:SHOW_MENU;
    }
}
