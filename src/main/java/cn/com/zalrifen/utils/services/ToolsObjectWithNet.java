/*
 * Fetches JSON over HTTP or HTTPS with GET, form POST, JSON-body POST or file upload, and turns
 * the reply into an object of a caller-given class with Gson. Each fetch method waits for the
 * reply string before parsing, so it blocks the calling thread. Each fetch method catches its own
 * exceptions and returns null instead. The WithTest methods add a result check on top of that.
 * They notify an OnTestJustForResultCodeListener before and after the request, then send the
 * parsed result through getResultForDoing to testNull, testNot200 or testSuccess, and can finish
 * the BaseActivity on failure.
 */
package cn.com.zalrifen.utils.services;

import android.content.Context;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByGet;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.GetNetHttpsByGet;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.interfaces.OnTestJustForResultCodeListener;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ToolsObjectWithNet {

    /**
     * Shortcut for a GET with the default timeout whose reply is parsed as JustForResultCode.
     */
    public JustForResultCode getObjectFromNetGson_JustForResultCode(Context context, String url) {
        return getObjectFromNetGson(context, url, JustForResultCode.class);

    }

    /**
     * Gson parse errors are not caught here; they propagate into the caller's catch block, which
     * is how the fetch methods end up returning null on malformed JSON.
     */
    public <T> T getObjectByStr(String netByJson, Class<T> tClass) {
        return new Gson().fromJson(netByJson, tClass);
    }

    /**
     * 通过post请求返回json，在解析json
     *
     * @param classType
     * @param url
     * @param key
     * @param valuse
     * @return 安卓主线程调用会卡顿
     */
    public <T> T getObjectFormNetByPost(Class<T> classType, String url, String[] key, String[]
            valuse) {
        T object = null;

        try {
            ELog.i("net_send", "post :" + url);
            GetNetHttpByPost getNetHttpByPost = new GetNetHttpByPost();
            String netByJson;
            // Both arrays must be non-null and of equal length. Either failure throws inside the
            // try, so the catch below swallows it and the method returns null rather than
            // propagating.
            if (key != null && valuse != null) {
                if (key.length != valuse.length)
                    throw new RuntimeException("key.length != valuse.length");
                HashMap<String, String> mHashMap = new HashMap<String, String>();

                // Pairs key[i] with valuse[i] by position, e.g. key {"a","b"} and valuse {"1","2"}
                // give {a=1, b=2}; a repeated key keeps only its last value, because HashMap.put
                // replaces.
                int i = 0;
                for (String netKey : key) {
                    ELog.i("net_send", "key: :" + netKey + ",valuse:" + valuse[i]);
                    mHashMap.put(netKey, valuse[i++]);
                }
                // Form fields are submitted with UTF-8 encoding.
                netByJson = getNetHttpByPost.submitPostData(url, mHashMap, "UTF-8");
            } else {
                throw new RuntimeException("key or valuse in not allow null");
            }

            ELog.i("net_receive", "netByJson = " + netByJson);
            object = getObjectByStr(netByJson, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Posts an already serialized JSON body and parses the reply; a failure in sending or parsing
     * yields null.
     */
    public <T> T getObjectFormNetGsonByPostJosn(Context context, String url, String Jsonvaluse, Class<T> classType) {
        T object = null;
        try {

            ELog.i("net_send", url + "\n..." + Jsonvaluse);

            GetNetHttpByPost getNetHttpByPost = new GetNetHttpByPost();
            String netByJson = getNetHttpByPost.getNetByJson(context, url, Jsonvaluse);
            ELog.i("net_receive", "netByJson = " + netByJson);
            object = getObjectByStr(netByJson, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    public <T> T getObjectFormNetGsonByPostObject(Context context, String url, Object Jsobject, Class<T> classType) {
        T object = null;
        try {
            // Serializes the payload with Gson before delegating. The delegate catches its own
            // errors, so this catch only sees a failure in toJson.
            String Jsonvaluse = new Gson().toJson(Jsobject);
            object = getObjectFormNetGsonByPostJosn(context, url, Jsonvaluse, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    public <T> T getObjectForNetByUploadFiles(Context context, Class<T> ClassType, String url, String[] key, String[] valuse, ArrayList<File> files) {
        try {
            ELog.i("net_send", "post :" + url);
            GetNetHttpByPost getNetHttpByPost = new GetNetHttpByPost();
            // Unlike the form POST, null arrays are allowed and passed straight to uploadFile.
            // Only a length mismatch between two non-null arrays is rejected, and that rejection
            // becomes a null return through the catch.
            if (key != null && valuse != null) {
                if (key.length != valuse.length)
                    throw new RuntimeException("key.length != valuse.length");
            }
            // 以post方式上传文件及键值对
            String result = getNetHttpByPost.uploadFile(context, files, url, key, valuse);
            ELog.i("net_receive", "netByJson = " + result);
            //将netByJson转换为Object对象返回
            return getObjectByStr(result, ClassType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T getObjectFromNetGson(Context context, String url, Class<T> classType) {

        // Applies a default timeout of 60000, passed unchanged to GetNetHttpByGet.getNet.
        return getObjectFromNetGson(context, url, classType, 60000);
    }

    /**
     * Despite its parameter name, parses the url string itself as JSON with no network access, and
     * returns null when Gson cannot parse it.
     */
    public static <T> T getObjectFromGson(String url, Class<T> classType
    ) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(url, classType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Fetches with GET using the given timeout, then parses; a failure in either step is printed
     * and turns into a null return.
     */
    public <T> T getObjectFromNetGson(Context context, String url, Class<T> classType, int
            timeOut) {
        String netByJson = null;
        try {
            // 1,得到json
            netByJson = new GetNetHttpByGet().getNet(context, url, timeOut);
            // 2.将json转换为对象
            return getObjectByStr(netByJson, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lets the caller choose whether a failed request finishes the activity; the page index is 0
     * and max and min are null.
     */
    public <T extends JustForResultCode> void getObjectFromNetGsonWithTest(BaseActivity
                                                                                  baseActivity,
                                                                          String url, Class<T>
                                                                                  classT, boolean finishOnFail,
                                                                          OnTestJustForResultCodeListener<T> onTestJustForResultCodeListener) {
        getObjectFromNetGsonWithTest_PageIndex_Max_Min(baseActivity, url, null, null, 0, classT,
                finishOnFail,
                onTestJustForResultCodeListener);
    }

    /**
     * Passes max and min untouched to the listener callbacks, with page index 0 and no finishing
     * on failure.
     */
    public <T extends JustForResultCode> void getObjectFromNetGsonWithTest_Max_Min(BaseActivity
                                                                                          baseActivity,
                                                                                  String url, String
                                                                                          max, String min, Class<T> classT,
                                                                                  OnTestJustForResultCodeListener<T>
                                                                                          onTestJustForResultCodeListener) {
        getObjectFromNetGsonWithTest_PageIndex_Max_Min(baseActivity, url, max, min, 0, classT,
                false,
                onTestJustForResultCodeListener);
    }


    /**
     * Same as the five-argument overload with finishOnFail false.
     */
    public <T extends JustForResultCode> void getObjectFromNetGsonWithTest(BaseActivity
                                                                                  baseActivity,
                                                                          String url, Class<T>
                                                                                  classT,
                                                                          OnTestJustForResultCodeListener<T> onTestJustForResultCodeListener) {
        getObjectFromNetGsonWithTest_PageIndex(baseActivity, url, 0, classT,
                onTestJustForResultCodeListener);
    }

    /**
     * pageIndex is not added to the url; it is only echoed to the listener so it can tell which
     * page a result belongs to.
     */
    public <T extends JustForResultCode> void getObjectFromNetGsonWithTest_PageIndex(BaseActivity
                                                                                            baseActivity,
                                                                                    String url, int
                                                                                            pageIndex, Class<T> classT,
                                                                                    OnTestJustForResultCodeListener<T>
                                                                                            onTestJustForResultCodeListener) {
        getObjectFromNetGsonWithTest_PageIndex_Max_Min(baseActivity, url, null, null, pageIndex,
                classT, false,
                onTestJustForResultCodeListener);
    }

    private <T extends JustForResultCode> void getObjectFromNetGsonWithTest_PageIndex_Max_Min
            (BaseActivity
                     baseActivity,
                    String url, String max, String min, int pageIndex, Class<T> classT, boolean
                    finishOnFail,
             OnTestJustForResultCodeListener<T> onTestJustForResultCodeListener) {
        // Signals the start before the blocking GET, then hands the parsed result, which may be
        // null, to getResultForDoing.
        if (onTestJustForResultCodeListener != null)
            onTestJustForResultCodeListener.testGetNetStart();

        T t = getObjectFromNetGson(baseActivity, url, classT);

        ELog.i("testNot200", "getObjectFromNetGsonWithTest_PageIndex_Max_Min...onTestJustForResultCodeListener :" + onTestJustForResultCodeListener);

        getResultForDoing(baseActivity, t, max, min, pageIndex, finishOnFail,
                onTestJustForResultCodeListener);
    }

    /**
     * POST counterpart of the GET test flow: sends the JSON body, then applies the same result
     * routing with max and min null.
     */
    public <T extends JustForResultCode> void getObjectFormNetByPostWithTest_Index(BaseActivity
                                                                                          baseActivity,
                                                                                  String url, int pageIndex, String Jsonvaluse, Class<T> classT, boolean finishOnFail,
                                                                                  OnTestJustForResultCodeListener<T> onTestJustForResultCodeListener) {
        if (onTestJustForResultCodeListener != null)
            onTestJustForResultCodeListener.testGetNetStart();

        T t = getObjectFormNetGsonByPostJosn(baseActivity, url, Jsonvaluse, classT);

        getResultForDoing(baseActivity, t, null, null, pageIndex, finishOnFail,
                onTestJustForResultCodeListener);
    }


    /**
     * Routes a parsed result to exactly one of testNull, testNot200 or testSuccess, always calling
     * testGetNetOver first when a listener is present. Each listener call is skipped when the
     * listener is null, and max, min and pageIndex are only echoed back to it.
     */
    private <T extends JustForResultCode> void getResultForDoing(BaseActivity baseActivity, T t,
                                                                 String max, String min, int pageIndex,
                                                                 boolean finishOnFail, OnTestJustForResultCodeListener<T>
                                                                 onTestJustForResultCodeListener) {
        if (onTestJustForResultCodeListener != null)
            onTestJustForResultCodeListener.testGetNetOver();

        ELog.i("testNot200", "getResultForDoing...t:" + t);

        if (t == null) {
            if (onTestJustForResultCodeListener != null)
                onTestJustForResultCodeListener.testNull(max, min, pageIndex, finishOnFail);

            // On a null result with finishOnFail set, a message with codes 2 and 10 is posted to
            // the activity's parentHandler, and then the activity is finished through finishByUI.
            if (finishOnFail) {
                EMessage.obtain(baseActivity.parentHandler, 2,
                        10);
                baseActivity.finishByUI();
            }

        } else if (t.getResultCode(baseActivity) != 200) {
            // Any code other than exactly 200, as read by getResultCode with the activity, counts
            // as failure.
            ELog.i("testNot200", "getResultForDoing...onTestJustForResultCodeListener :" + onTestJustForResultCodeListener);

            if (onTestJustForResultCodeListener != null)
                onTestJustForResultCodeListener.testNot200(t, max, min, pageIndex);

            // The non-200 path also forwards the reply's message text in the posted message, which
            // the null path has no object to supply.
            if (finishOnFail) {
                EMessage.obtain(baseActivity.parentHandler, 2,
                        10, t.getMessage());
                baseActivity.finishByUI();

            }
        } else {
            if (onTestJustForResultCodeListener != null)
                onTestJustForResultCodeListener.testSuccess(t, max, min, pageIndex);
        }
    }

    /**
     * HTTPS GET with no context or timeout. The DebugValuse.deBug_Loca flag chooses between
     * getNetDebug and getNet, and any failure returns null.
     */
    public <T> T getObjectFromNetGsonByHttps(String url, Class<T> classType) {
        String netByJson = null;
        try {
            ELog.i("net_send", url);
            GetNetHttpsByGet getNetHttpByGet = new GetNetHttpsByGet();
            if (DebugValuse.deBug_Loca)
                netByJson = getNetHttpByGet.getNetDebug(url);
            else
                netByJson = getNetHttpByGet.getNet(url);

            ELog.i("net_receive", netByJson);
            return new Gson().fromJson(netByJson, classType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
