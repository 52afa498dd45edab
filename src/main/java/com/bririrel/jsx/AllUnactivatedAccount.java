/*
 * Response model for a list of unactivated accounts. It carries whatever JustForResultCodeJSX
 * holds, such as the result code and message, and adds the Rosters list of UnactivatedAccount
 * entries.
 */
package com.bririrel.jsx;

import com.bririrel.jsx.domain.JustForResultCodeJSX;

import java.util.ArrayList;

public class AllUnactivatedAccount extends JustForResultCodeJSX {
    private ArrayList<UnactivatedAccount> Rosters;

    public ArrayList<UnactivatedAccount> getRosters() {
        return Rosters;
    }

    public void setRosters(ArrayList<UnactivatedAccount> rosters) {
        Rosters = rosters;
    }


}
