/*
 * Turns an Apache HttpUriRequest into a one-line curl command for the logger kept beside it.
 */
package cn.brirovo.download.http;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Download HTTP client state that RequestInterceptor reads: the debug logger, null while request
 * logging is off, and the curl-style description of a request that it logs.
 */
public class DownloadHttpClient {

	DebugLogger logger;

	/**
	 * Describes the request as a curl command line. Authorization and Cookie headers are left out
	 * unless logAuthToken is true.
	 */
	static String describeRequest(HttpUriRequest request, boolean logAuthToken) {
		StringBuilder builder = new StringBuilder("curl ");
		builder.append("-X ").append(request.getMethod()).append(" ");
		for (Header header : request.getAllHeaders()) {
			if (!logAuthToken && (header.getName().equals("Authorization") || header.getName().equals("Cookie"))) {
				continue;
			}
			builder.append("--header \"").append(header.toString().trim()).append("\" ");
		}
		builder.append("\"").append(request.getURI()).append("\"");
		return builder.toString();
	}
}
