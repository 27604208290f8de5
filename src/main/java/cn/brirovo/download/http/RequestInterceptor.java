/*
 * Logs each outgoing HttpUriRequest, described by DownloadHttpClient.describeRequest with false,
 * through the client's DebugLogger. The logger is read from the client on every call, so nothing
 * is logged while it is null or not loggable.
 */
package cn.brirovo.download.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Request interceptor logging requests if debug logging is enabled
 * ({@link DebugLogger#isLoggable()}) 打印头部信息
 */
class RequestInterceptor implements HttpRequestInterceptor {
	final DownloadHttpClient client;

	RequestInterceptor(DownloadHttpClient client) {
		this.client = client;
	}

	public void process(HttpRequest request, HttpContext context) {
		DebugLogger logger = client.logger;
		if (logger == null || !logger.isLoggable()) {
			return;
		}
		if (request instanceof HttpUriRequest) {
			logger.logMessage(DownloadHttpClient
					.describeRequest((HttpUriRequest) request, false));
		}
	}
}
