// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry here serves: file downloads
// over HttpURLConnection on a background thread, callbacks on the main thread. A partial target
// resumes with a Range request when autoResume is set. autoRename is accepted: the target keeps
// the name it is given.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpHandler<File> download(String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callBack) {
		return download(url, target, new RequestParams(), autoResume, autoRename, callBack);
	}

	public HttpHandler<File> download(final String url, final String target,
			final RequestParams params, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		post(handler, new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread("download " + target) {
			@Override
			public void run() {
				transfer(url, new File(target), params, autoResume, handler, callBack);
			}
		}.start();
		return handler;
	}

	private void transfer(String url, final File file, RequestParams params, boolean autoResume,
			HttpHandler<File> handler, final RequestCallBack<File> callBack) {
		HttpURLConnection conn = null;
		try {
			long have = autoResume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
				if (h.getValue() != null) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int status = conn.getResponseCode();
			// This stub counts a 416 on a resumed request as success, taking the partial file as
			// complete; xUtils instead reports it as a failure whose message says the file may
			// already be downloaded completely.
			if (status == 416 && have > 0) {
				succeed(handler, callBack, file);
				return;
			}
			if (status >= 300) {
				fail(handler, callBack, new HttpException(status, conn.getResponseMessage()));
				return;
			}
			boolean append = status == 206;
			final long start = append ? have : 0;
			long length = conn.getContentLengthLong();
			final long total = length < 0 ? -1 : start + length;
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file, append);
			byte[] buf = new byte[64 * 1024];
			long current = start;
			int n;
			try {
				while ((n = in.read(buf)) != -1) {
					if (handler.isCancelled()) {
						return;
					}
					out.write(buf, 0, n);
					current += n;
					final long now = current;
					post(handler, new Runnable() {
						public void run() {
							callBack.onLoading(total, now, false);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
			succeed(handler, callBack, file);
		} catch (Exception e) {
			fail(handler, callBack, new HttpException(0, String.valueOf(e.getMessage())));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void succeed(HttpHandler<File> handler, final RequestCallBack<File> callBack,
			final File file) {
		post(handler, new Runnable() {
			public void run() {
				callBack.onSuccess(new ResponseInfo<File>(file));
			}
		});
	}

	private void fail(HttpHandler<File> handler, final RequestCallBack<File> callBack,
			final HttpException error) {
		post(handler, new Runnable() {
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	/** Runs on the main thread unless the download was cancelled by then. */
	private void post(final HttpHandler<File> handler, final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					r.run();
				}
			}
		});
	}
}
