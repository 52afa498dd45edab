/*
 * Hands out decreasing negative local IDs from a counter kept in shared preferences.
 */
package com.bririrel.jsx.db;

import android.content.Context;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsSPWriteRead;

public class DBTools {
    public static int getMaxLocaID(Context context){
        int infoFromSP = (int) UtilsSPWriteRead.readInfoFromSP(context, DBConst.SP_NAME_POST_ITEM_MAX_ID, DBConst.SP_KEY_MAX_ID, UtilsSPWriteRead.TYPE_SP_WRITE.INT);
        // When the counter reads 0 it starts at -1, so the call returns -1 and stores -2, and the
        // next call returns -2 and stores -3.
        if (infoFromSP == 0||infoFromSP <=Integer.MIN_VALUE){
            infoFromSP = -1;
        }
        UtilsSPWriteRead.wirteInfoToSP(context, DBConst.SP_NAME_POST_ITEM_MAX_ID, DBConst.SP_KEY_MAX_ID, infoFromSP-1, UtilsSPWriteRead.TYPE_SP_WRITE.INT);
        ELog.i("getMaxLocaID","infoFromSP="+infoFromSP);
        return infoFromSP;
    }
}
