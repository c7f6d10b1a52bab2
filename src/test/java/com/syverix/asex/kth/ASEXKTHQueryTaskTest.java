/*
 * Checks ASEXKTHQueryTask against a local HTTP server on a free loopback port. The server decodes
 * each form-encoded POST into posted and answers with whatever text is in answer. query runs the
 * task, waits on get, then idles the main looper, and expects exactly one result from the
 * listener. The tests decrypt the posted REQUEST with the shared KEY to show what was sent, and
 * check how number, newline, error-page and unreachable answers reach the listener.
 */
package com.syverix.asex.kth;

import static com.syverix.asex.TestSupport.idle;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ASEXKTHQueryTaskTest {

	private static final String KEY = "0123456789abcdef";

	private HttpServer server;
	private String answer;
	private final Map<String, String> posted = new HashMap<String, String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and url reads it back, so tests never clash
		// over a fixed port.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] nameValue = pair.split("=", 2);
				// Each pair must hold an '=' or the split leaves no value. Values are URL-decoded,
				// so REQUEST arrives as the task encoded it before form encoding.
				posted.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/billing/start";
	}

	private static int query(String url, String request) throws Exception {
		final List<Integer> results = new ArrayList<Integer>();
		ASEXKTHQueryTask task = new ASEXKTHQueryTask();
		task.setResponseListener(new ASEXKTHHelper.OnQueryResponseListener() {
			public void onQueryResult(int result) {
				results.add(result);
			}
		});
		task.execute(url, "GAME01", request, KEY);
		// get only waits for the background work. idle then runs whatever the task posted to the
		// main looper, so a callback delivered there is counted before the size check.
		task.get();
		idle();
		assertEquals(1, results.size());
		return results.get(0);
	}

	@Test
	public void postsTheEncryptedRequestAndGivesTheAnswer() throws Exception {
		answer = "1";
		assertEquals(1, query(url(), "{\"uuid\":\"u-1\",\"product\":\"gem_10\"}"));
		assertEquals("GAME01", posted.get("GAMEID"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		// REQUEST is read with the URL-safe alphabet, and decrypting it must give back the JSON
		// request byte for byte.
		byte[] request = cipher.doFinal(base64.decode_url(posted.get("REQUEST")));
		assertEquals("{\"uuid\":\"u-1\",\"product\":\"gem_10\"}", new String(request, StandardCharsets.UTF_8));
	}

	@Test
	public void otherAnswersAsTheCodeReadsThem() throws Exception {
		// The listener gets the number the server answers, so a refusal is not lost.
		answer = "7";
		assertEquals(7, query(url(), "request"));
		// A trailing newline after the number is still read as 1.
		answer = "1\n";
		assertEquals(1, query(url(), "request"));
		// An answer that is no number counts as no answer.
		answer = "<html>error</html>";
		assertEquals(-1, query(url(), "request"));
		String unreachable = url();
		// The address is taken before stopping the server, so the same port now refuses
		// connections, which the listener also hears as -1.
		server.stop(0);
		assertEquals(-1, query(unreachable, "request"));
	}
}
