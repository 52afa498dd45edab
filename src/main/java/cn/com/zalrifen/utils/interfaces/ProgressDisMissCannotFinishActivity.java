package cn.com.zalrifen.utils.interfaces;

/**
 * ProgressDialog的dissemiss不能finish当前的Actiity
 */

public interface ProgressDisMissCannotFinishActivity {
}
