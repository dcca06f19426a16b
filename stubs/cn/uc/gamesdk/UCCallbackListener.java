/* Stand-in for the UC game SDK (a sign-in and billing service that can't be had here). */
package cn.uc.gamesdk;

/** Receives an SDK result: a status code and its data. */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
