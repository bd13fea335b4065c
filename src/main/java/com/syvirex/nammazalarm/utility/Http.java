/*
 * Fetches a URL with a new DefaultHttpClient on each call and returns the body as text. serviceUrl
 * lets a system property send these requests to another host.
 */
package com.syvirex.nammazalarm.utility;

import com.syvirex.nammazalarm.exception.ESHttpException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * GETs a web service answer as text.
 */
public class Http {

	/**
	 * The Java system property that, when set (e.g. "http://127.0.0.1:8080"), replaces the scheme
	 * and host of the Google web service URLs.
	 */
	public static final String MAPS_HOST_PROPERTY = "nammazalarm.maps.host";

	public static String serviceUrl(String url) {
		String host = System.getProperty(MAPS_HOST_PROPERTY);
		// The pattern covers the scheme and host up to the first slash, so the path and query are
		// kept. When the property is unset, the URL comes back unchanged.
		return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
	}

	@SuppressWarnings("deprecation")
	public String retrieve(String url) throws ESHttpException, ClientProtocolException {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				throw new ESHttpException(Constrants.ERR_NOT200, "HTTP status " + status);
			}
			// UTF-8 is used only when the answer names no charset.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (ClientProtocolException e) {
			throw e;
		} catch (IOException e) {
			throw new ESHttpException(Constrants.ERR_IO_EXCEPTION, e.getMessage(), e);
		}
	}
}
