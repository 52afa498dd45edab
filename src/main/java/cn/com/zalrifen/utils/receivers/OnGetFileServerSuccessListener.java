/*
 * Single callback that delivers the fetched file server address.
 */
package cn.com.zalrifen.utils.receivers;

import cn.com.zalrifen.utils.domains.FileServerAddr;

public interface OnGetFileServerSuccessListener {
    void getFileServerSuccess(FileServerAddr fileServerAddr);
}
