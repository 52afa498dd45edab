package cn.com.zalrifen.utils.enums;

/**
 * 服务端类型，决定使用哪一套服务端地址
 *
 * @see cn.com.zalrifen.utils.interfaces.ConstHost
 */
public enum ServerType {
    /**
     * 正式服务器
     */
    onlineServer,
    /**
     * 测试服务器
     */
    testServer,
    /**
     * 本地(局域网)测试服务器
     */
    testLoca
}
