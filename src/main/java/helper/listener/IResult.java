/*
 * Single-method callback that receives one asynchronous result of type T.
 */
package helper.listener;

/**
 * 异步结果回调
 */
public interface IResult<T> {
    void onResult(T result);
}
