/*
 * Server reply that carries the file server address. IpAddress has no setter, so only parsing of
 * the reply fills it.
 */
package cn.com.zalrifen.utils.domains;

/**
 * 文件服务器地址(Api/GetFileServerIpAddress 的返回)
 */
public class FileServerAddr extends JustForResultCode {
    private String IpAddress;

    public String getIpAddress() {
        return IpAddress;
    }
}
