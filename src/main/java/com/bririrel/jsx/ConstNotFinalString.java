/*
 * Holds two mutable static name suffixes, one for APK files and one for pictures.
 */
package com.bririrel.jsx;

public class ConstNotFinalString {
    public static String APK_PROVIDER = ".fileprovider";
    public static String PIC_PROVIDER = ".com.yancy.gallerypickdemo.fileprovider";

}
