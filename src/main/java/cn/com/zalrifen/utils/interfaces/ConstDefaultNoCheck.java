/*
 * Holds one shared string constant for the no-MAC-check case.
 */
package cn.com.zalrifen.utils.interfaces;

public interface ConstDefaultNoCheck {
    /*
     * 没有MAC权限时默认wifi热点名称应该为"CDJSX"
     */
    String NO_CHECK_MAC = "CDJSX";


}
