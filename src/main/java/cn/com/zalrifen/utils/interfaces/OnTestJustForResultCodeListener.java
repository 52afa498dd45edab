/*
 * Callback contract for the outcome of a network request: success, 200 with null data, a non-200
 * result, or no response, bracketed by start and finish notices. Each outcome carries the url,
 * request type and page, so one listener can serve several requests.
 */
package cn.com.zalrifen.utils.interfaces;

import cn.com.zalrifen.utils.domains.JustForResultCode;

/**
 * 1, gson 获取成功
 * 2, gson 获取失败
 * 3, gson 获取成功,但是result不是200 (有可能是200,但是result不是200的请求)
 * 4, 有网络,但是没有数据(null)
 * 5, 一般情况下,如果有post请求,上传一个图片,就不传递gson,传递is u
 */

/**
 * 都是在主线程里的,可以触摸UI
 * @see cn.com.zalrifen.utils.services.LayoutChangeWithNetHelper
 */
public interface OnTestJustForResultCodeListener<T extends JustForResultCode> {
    void testSuccess(T t, String url, String reuquestType, int page);

    void test200Null(T t, String url, String reuquestType, int page);

    void testNot200(T t, String url, String reuquestType, int page);

    /**
     * Carries no result object, only the request details and the isNetError flag.
     */
    void testNull(String url, String reuquestType, int page, boolean isNetError);

    void testGetNetStart();

    void testGetNetOver();



}
