/*
 * Gathers network helpers: conversions between dotted IPv4 strings and ints with the first octet
 * in the low byte, between MAC strings and bytes, and from prefix length to dotted mask, plus an
 * IPv4 format check. The file-server lookups call the ConstHost host on UtilsTheadPool threads and
 * report through listeners; getFileServerAddr keeps polling until a reply arrives, tracked by the
 * shared flag isNeedCloseGetServerAddr. getMachineIPInfo reads DHCP data on Wi-Fi and otherwise
 * parses netcfg output through splitIp and num2subnetMask, answering through a gateway listener.
 * checkNetwork classifies the active connection.
 */
package cn.com.zalrifen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.IPDomain;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnGetDefaultGatewayErrorListener;
import cn.com.zalrifen.utils.receivers.OnGetFileServerListener;
import cn.com.zalrifen.utils.receivers.OnGetFileServerSuccessListener;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils_net {

    /**
     * Shared by every getFileServerAddr loop: reset to false when a loop starts and set true once
     * a reply arrives, which ends the loop; being static, concurrent loops share one stop signal.
     */
    private static AtomicBoolean isNeedCloseGetServerAddr = new AtomicBoolean(false);

    /*
     * 将6个字节转成MAC地址字符串
     */
    public static String getMacFromBytes(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5) {
        // %02X on a byte prints its unsigned value, so (byte) 0xAB gives AB, and each group is two
        // upper-case hex digits.
        String macAddr = String.format("%02X:%02X:%02X:%02X:%02X:%02X", b0, b1, b2, b3, b4, b5);
        return macAddr;
    }

    /*
     * 将点分十进制的IP转成int
     */
    public static int ip2int(String ip) {
        String[] ips = ip.split("\\.");
        if (ips.length != 4) {
            return 0;
        } else {
            int ipInt = 0;
            for (int i = 3; i >= 0; i--) {
                ipInt |= Integer.parseInt(ips[i]) << (i * 8);
            }
            return ipInt;
        }
    }

    /*
     * 将int形式的ip转成点分十进制形式
     */
    public static String int2ip(int intIP) {
        String ip = "";
        ip = (intIP & 0xFF) + "." + ((intIP >> 8) & 0xFF) + "." + ((intIP >> 16) & 0xFF) + "."
                + (intIP >> 24 & 0xFF);
        return ip;
    }

    /*
     * 根据Mac的String表现输出一个字节形式
     */
    public static byte[] getMacBytes(String mac) {
        byte[] macBytes = new byte[6];
        String[] stringBytes;
        // Accepts colon-separated hex pairs or 12 hex digits without separators and expects
        // exactly six parts; each is parsed base 16 and narrowed to byte, so FF becomes -1.
        if (mac.contains(":"))
            stringBytes = mac.split(":");
        else {
            stringBytes = new String[6];
            for (int i = 0; i < 6; i++) {
                stringBytes[i] = mac.substring(i * 2, (i + 1) * 2);
            }
        }
        for (int i = 0; i < stringBytes.length; i++) {
            macBytes[i] = (byte) Integer.parseInt(stringBytes[i], 16);
        }
        return macBytes;
    }

    /**
     * 获取文件服务器地址
     */
    public static void getFileServerAddr(Context mContxt, final OnGetFileServerSuccessListener listener) {
        UtilsTheadPool.runThead(() -> {

            isNeedCloseGetServerAddr.set(false);
            do {
                FileServerAddr fileServerAddr = getFileServer(mContxt, ConstHost.HOST_IP_WS);
                ELog.i("getFileServerAddr", "fileServerAddr=" + fileServerAddr);
                // A non-null reply stops polling whatever its code, but only code 200 reaches the
                // listener, so other codes end without a callback. A null reply waits 5 seconds
                // and retries.
                if (fileServerAddr != null) {
                    if (fileServerAddr.getResultCode() == 200) {
                        listener.getFileServerSuccess(fileServerAddr);
                    }
                    isNeedCloseGetServerAddr.set(true);
                } else {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } while (!isNeedCloseGetServerAddr.get());

        });
    }

    public static FileServerAddr getFileServer(Context context, String HOST_IP_WS) {
        // Builds the request URL from the host and the path segments Api and
        // GetFileServerIpAddress, then has ToolsObjectWithNet fetch it and map the reply to
        // FileServerAddr; callers treat null as no reply.
        String url = UtilsCompleteNetUrl.completeUrl(HOST_IP_WS, new String[]{"Api", "GetFileServerIpAddress"});
        FileServerAddr fromNetGson = new ToolsObjectWithNet().getObjectFromNetGson(context, url,
                FileServerAddr.class);
        return fromNetGson;
    }

    public static void getFileServerOnce(final Context context, final OnGetFileServerListener
            fileServerListener) {
        UtilsTheadPool.runThead(() -> {

            // Runs on a pool thread, so callbacks arrive off the caller's thread in the order
            // start, then failed or success, then end.
            fileServerListener.getFileServerStart();

            FileServerAddr fileServerAddr = getFileServer(context, ConstHost.HOST_IP_WS);
            // The status is checked through the context-taking getResultCode overload; a null
            // reply fails with a fixed message, any other non-200 reply with the server's own
            // message.
            if (fileServerAddr == null || 200 != fileServerAddr.getResultCode(context)) {
                fileServerListener.getFileFailed(fileServerAddr == null ? "获取文件服务器失败" : fileServerAddr.getMessage());
            } else {
                fileServerListener.getFileServerSuccess(fileServerAddr);
            }
            fileServerListener.getFileServerEnd();
        });
    }


    public static boolean isIPAddress(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress)) {
            return false;
        }
        Pattern pattern = Pattern
                .compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                        + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                        + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                        + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }

    /**
     * 获取手机的ip地址
     */
    public static void getMachineIPInfo(Context mContext, int requestCode, final OnGetDefaultGatewayErrorListener listener, String getWayFromSP) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // A null IPDomain passed to getSuccessGareWay is the shared answer for no connectivity
        // manager, no connected network, no Wi-Fi manager, unparsable netcfg output or an I/O
        // error.
        if (cm == null) {
            if (listener != null) {
                listener.getSuccessGareWay(null, requestCode);
            }
            return;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext
                        ().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    // DhcpInfo holds addresses as ints with the first octet in the low byte, which
                    // formatIpAddress turns into dotted strings.
                    DhcpInfo dhcp = wifiManager.getDhcpInfo();
                    String ipMark  = Formatter.formatIpAddress(dhcp.ipAddress);
                    String maskStr = Formatter.formatIpAddress(dhcp.netmask);
                    String getWay  = Formatter.formatIpAddress(dhcp.gateway);

                    if (listener != null) {
                        listener.getSuccessGareWay(new IPDomain(ipMark, maskStr, getWay), requestCode);
                    }
                } else {
                    if (listener != null) {
                        listener.getSuccessGareWay(null, requestCode);
                    }
                }
            } else {
                try {
                    byte[] data   = new byte[1024];
                    // Other connection types are read from netcfg output instead; only what one
                    // read places in the 1024-byte buffer is parsed, and unfilled bytes stay zero.
                    Process p     = Runtime.getRuntime().exec("netcfg");
                    InputStream i = p.getInputStream();
                    i.read(data);
                    String result = new String(data);
                    ArrayList<String> strings = splitIp(result);
                    if (strings == null) {
                        if (listener != null) {
                            listener.getSuccessGareWay(null, requestCode);
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(getWayFromSP) &&
                            !"0.0.0.0".equals(getWayFromSP)) {
                        if (listener != null) {
                            listener.getSuccessGareWay(new IPDomain(strings.get(2),
                                    num2subnetMask(Integer.parseInt(strings.get(3)))
                                    , getWayFromSP), requestCode);
                        }
                    } else if (listener != null) {
                        listener.getErrorGateWay(new IPDomain(strings.get(2),
                                num2subnetMask(Integer.parseInt(strings.get(3)))
                                , null), requestCode);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.getSuccessGareWay(null, requestCode);
                    }
                }

            }
        } else {
            if (listener != null) {
                listener.getSuccessGareWay(null, requestCode);
            }
        }
    }

    /**
     * 将子网掩码的位数转换成点分式
     */
    private static String num2subnetMask(int num) {
        // Prefixes above 32 are rejected with a RuntimeException.
        if (num > 32) {
            throw new RuntimeException("Error network prefix");
        }
        int bits = 0xFFFFFFFF;
        // For 24, all ones shifted right unsigned by 8 leaves 24 one bits; toBinaryString drops
        // leading zeros, the loop pads 8 zeros on the right, and the four 8-bit groups give
        // 255.255.255.0.
        bits = bits >>> (32 - num);
        String temp = Integer.toBinaryString(bits);
        StringBuilder strMask = new StringBuilder(temp);
        StringBuilder result = new StringBuilder();
        int makeLength = 32 - strMask.toString().length();
        for (int i = 0; i < makeLength; i++) {
            strMask.append("0");
        }
        String maskBits = strMask.toString();
        for (int i = 0; i < 32; i += 8) {
            String str = maskBits.substring(i, i + 8);
            int octet = Integer.parseInt(str, 2);
            if (i != 0) {
                result.append(".");
            }
            result.append(octet);
        }
        return result.toString();
    }

    /**
     * 截取IP
     */
    private static ArrayList<String> splitIp(String result) {
        String[] temp = result.split("\n");
        ArrayList<String> results = new ArrayList<String>();
        for (String tmp : temp) {
            if (tmp.matches(".*UP.*")) {
                if (tmp.matches(".*127.0.0.1.*") || tmp.matches(".*0.0.0.0.*"))
                    continue;
                String[] result2 = tmp.split(" ");
                for (String a : result2) {
                    if (a.length() == 0)
                        continue;
                    else
                        results.add(a);
                }
            }
        }
        ELog.i("split2", "result=" + results.toString());
        if (results.size() == 5) {
            String string = results.remove(2);
            String[] split = string.split("/");
            if (split.length != 2) {
                return null;
            }
            results.add(2, split[0]);
            results.add(3, split[1]);
            return results;
        } else {
            return null;
        }

    }


    /**
     * 检查当前网络是否可用
     */
    public static PhoneNetType checkNetwork(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (cm == null) {
            return PhoneNetType.none;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Ethernet is reported as wifi together with Wi-Fi, any other connected type is
            // no_wifi, and a missing manager or no connected network is none.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    return PhoneNetType.wifi;
                default:
                    return PhoneNetType.no_wifi;
            }
        }
        return PhoneNetType.none;
    }
}
