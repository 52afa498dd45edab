/*
 * Maps the numeric entry or exit code sent by the server to an enum constant, using a linear
 * search over values().
 */
package cn.com.zalrifen.utils.enums;

/**
 * 刷卡考勤的进出类型
 */
public enum OpenDoorAttenType {
    /**
     * 进校
     */
    in(1),
    /**
     * 离校
     */
    out(2),
    /**
     * 未知
     */
    unknown(0);

    private final int serverNum;

    OpenDoorAttenType(int serverNum) {
        this.serverNum = serverNum;
    }

    /**
     * 根据服务端返回的类型值(TypeID)获取进出类型，无法识别的值为unknown
     *
     * @param serverNum 服务端的类型值：1 进校，2 离校
     */
    public static OpenDoorAttenType getOpenDoorAttenTypeByServerNum(int serverNum) {
        // unknown itself carries 0, so a server value of 0 maps to unknown, the same as any
        // unmatched value such as 3.
        for (OpenDoorAttenType type : values()) {
            if (type.serverNum == serverNum) {
                return type;
            }
        }
        return unknown;
    }
}
