/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 35 no longer carries
 * (README, "Stand-ins"): it hands each request on to the httpclient jar's DefaultHttpClient.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Unlike Android's class, this one does not implement HttpClient and offers only one execute
 * overload.
 */
public final class AndroidHttpClient {

	private final DefaultHttpClient mDelegate = new DefaultHttpClient();

	private AndroidHttpClient(final String userAgent) {
		HttpProtocolParams.setUserAgent(mDelegate.getParams(), userAgent);
	}

	public static AndroidHttpClient newInstance(final String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(final HttpUriRequest request) throws IOException {
		return mDelegate.execute(request);
	}

	public void close() {
		mDelegate.getConnectionManager().shutdown();
	}
}
