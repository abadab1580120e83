/*
 * Fetches a URL's whole body as one string.
 */
package org.cocos2dx.lua;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class SendHttp {
	// HTTP GET; the response's body, or null when the request fails
	public static String sendGet(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// With the \A delimiter, next() returns all of the input; an empty body makes it
			// throw, which also gives null.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			return null;
		}
	}
}
