// Stand-in for the game's login server, which is not part of this project: answers
// GET /verify/VerifySessionClient.php?sid=S on 127.0.0.1, at the port that http.proxyPort names
// (the app reaches it through that proxy setting), with the account id that S stands for.
package org.cocos2dx.lua;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class LoginServer {
	public static String accountId(String sid) {
		return Integer.toHexString(sid.hashCode());
	}

	public static HttpServer start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/verify/VerifySessionClient.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String sid = query == null || !query.startsWith("sid=") ? "" : query.substring(4);
			byte[] body = (sid.isEmpty() ? "{\"state\":{\"msg\":\"no sid\"}}"
					: "{\"data\":{\"accountId\":\"" + accountId(sid) + "\"}}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
