/*
 * Menu adapter for Mine3Domain items; entries whose item type is Mine3ItemType.SpriteLine are
 * drawn as separator rows.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.Mine3Domain;
import com.bririrel.jsx.enums.Mine3ItemType;

public class MenuAdapter_Mine extends MenuAdapter<Mine3Domain> {

    public MenuAdapter_Mine(Context context) {
        super(context);
    }

    @Override
    boolean isSpriteLine(Mine3Domain mine3Domain) {
        return mine3Domain.getItemType()==Mine3ItemType.SpriteLine;
    }

    /**
     * Separators get SHOW_LINE and every other item gets SHOW_MENU, so only the base class's two
     * view types occur.
     */
    @Override
    int getItemViewTypeMime(Mine3Domain mine3Domain) {
        return isSpriteLine(mine3Domain)?SHOW_LINE:SHOW_MENU;
    }
}
