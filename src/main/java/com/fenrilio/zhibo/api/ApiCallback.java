package com.fenrilio.zhibo.api;

/**
 * Answers of an ApiClient request, on the main thread: onSuccess with the server's answer, then
 * onComplete; onComplete alone when the request failed.
 */
public interface ApiCallback<T> {
	void onSuccess(T response);

	void onComplete();
}
