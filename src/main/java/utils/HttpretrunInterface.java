package utils;

/**
 * Callback of the HttpClientTools requests that report a reply: onsuccess for a 2xx status,
 * onFailure with the status (0 when no reply came) and the body otherwise.
 */
public interface HttpretrunInterface {
	void onsuccess(String result);

	void onFailure(int code, String result);
}
