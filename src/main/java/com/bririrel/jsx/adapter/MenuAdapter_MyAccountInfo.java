/*
 * Menu adapter for MenuItem_MyAccountInfo items; an entry counts as a separator when
 * getMyAccountInfo returns MenuItemType_MyAccountInfo.spriteLine.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.MenuItem_MyAccountInfo;
import com.bririrel.jsx.enums.MenuItemType_MyAccountInfo;

public class MenuAdapter_MyAccountInfo extends MenuAdapter<MenuItem_MyAccountInfo> {
    public MenuAdapter_MyAccountInfo(Context context) {
        super(context);
    }

    @Override
    protected boolean isSpriteLine(MenuItem_MyAccountInfo mimai) {
        return mimai.getMyAccountInfo()== MenuItemType_MyAccountInfo.spriteLine;
    }

    /**
     * Maps separator entries to SHOW_LINE and all remaining entries to SHOW_MENU, keeping within
     * the two view types that the base adapter declares.
     */
    @Override
    int getItemViewTypeMime(MenuItem_MyAccountInfo mimai) {
        return isSpriteLine(mimai)?SHOW_LINE:SHOW_MENU;
    }
}
