/*
 * Generic single-method callback that delivers one result of type T.
 */
package nbn23.scoresheetintg.interfaces;

public interface Listener<T> {

    void onResult(T data);
}
