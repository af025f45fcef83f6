package info.quatavel.edw.data.api;

/**
 * Result of a ChatApi call, delivered on the main thread.
 */
public interface ApiCallback<T> {

    /**
     * The server answered isSucceed "1"; data is the model parsed from the whole reply.
     */
    void onSuccess(T data, boolean fromCache);

    /**
     * isApiError is true when the server refused the request (msg is its message), false when the
     * request did not get an answer that could be read (network or parse error).
     */
    void onFailure(String msg, boolean isApiError);
}
