package service;

import com.garvaren.wiapush.core.connection.ResponseObject;

/**
 * The answer to a WIAPush call: the parsed result, or the error code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(ResponseObject<T> responseObject);

    void onFailed(int errorCode, String errorMessage);
}
