/*
 * Immutable pair of an apk's package name and version name, set once in the constructor and only
 * read afterwards.
 */
package cn.com.zalrifen.utils.domains;

/**
 * apk文件的信息: 包名和版本名
 */
public class APPInfo {
    private final String packageName;
    private final String version;

    public APPInfo(String packageName, String version) {
        this.packageName = packageName;
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }
}
