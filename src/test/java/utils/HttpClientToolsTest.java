/*
 * Checks what each HTTP helper gives back when its request fails, either on a path the test server
 * does not serve or on a port nothing answers. getData, proposal, updatePhone and getLrcURL give
 * an empty string, getMovieCategoryString and recharge give null, and pay calls onFailure with the
 * status code and body.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HttpClientToolsTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void failuresAnswerAsEachCallerExpects() {
		String base = System.getProperty("ibar.base_url");
		// Port 1 on this machine is taken to have no listener, so every request sent there fails
		// to connect.
		String gone = "http://127.0.0.1:1";
		assertEquals("", HttpClientTools.getData(base + "/no_such_thing"));
		assertEquals("", HttpClientTools.getData(gone + "/home"));
		assertNull(HttpClientTools.getMovieCategoryString(base + "/no_such_thing"));
		assertNull(HttpClientTools.recharge(gone + "/bills", "100"));
		assertEquals("", HttpClientTools.proposal(gone + "/proposals", "hi"));
		assertEquals("", HttpClientTools.updatePhone(gone + "/user", "1"));
		assertEquals("", HttpClientTools.getLrcURL("No Such Song", "Nobody", base));

		// The callback fills this array, and the asserts read it right after pay returns, so the
		// test expects pay to call back before it returns.
		final String[] answer = new String[2];
		HttpClientTools.pay(base + "/movies/3/order_items", new HttpretrunInterface() {
			@Override
			public void onsuccess(String result) {
				answer[0] = "ok";
			}

			@Override
			public void onFailure(int code, String result) {
				answer[0] = "" + code;
				answer[1] = result;
			}
		});
		assertEquals("422", answer[0]);
		assertEquals("{\"error\":\"The balance is not enough\"}", answer[1]);
	}
}
