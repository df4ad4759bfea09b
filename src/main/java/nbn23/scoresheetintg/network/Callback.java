/*
 * Listener that receives either a parsed response of type T or an error.
 */
package nbn23.scoresheetintg.network;

public interface Callback<T> {

    void onResponse(T response);

    void onError(Throwable throwable);

}
