/*
 * Result wrapper for PlatformCheckMsgDomain entries. Its getter stores Utils.createArrayNull's
 * result back into the field before returning it.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class AllPlatformCheckMsg  extends JustForResultCodeJSX{
    private ArrayList<PlatformCheckMsgDomain> List;

    public ArrayList<PlatformCheckMsgDomain> getList() {
        return List=Utils.createArrayNull(List);
    }

    public void setList(ArrayList<PlatformCheckMsgDomain> List) {
        this.List = List;
    }

}
