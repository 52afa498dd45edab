/*
 * Callbacks for the start, failure, success and end of fetching a file server address.
 */
package cn.com.zalrifen.utils.receivers;

public interface OnGetFileServerListener extends OnGetFileServerSuccessListener{
    void getFileServerStart();

    void getFileFailed(String errormsg);

    void getFileServerEnd();
}
