/*
 * Result object that adds one dormitory count to what JustForResultCodeJSX carries.
 */
package com.bririrel.jsx.domain;

public class AttenDormitoryNum extends JustForResultCodeJSX {

    private int DormCount;

    public int getDormCount() {
        return DormCount;
    }

    public void setDormCount(int dormCount) {
        DormCount = dormCount;
    }
}
