/*
 * Checks the request path end to end: a getUsers request built with ApiRequest goes out through
 * ApiClient and its reply is parsed by UserParser, while a request to an unreachable URL surfaces
 * as an error toast on MainActivity.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;

import com.meta.chat.app.AppConfig;
import com.meta.chat.app.MsApplication;
import com.meta.chat.model.UserInfo;
import com.meta.chat.model.UserParser;
import com.meta.chat.net.ApiClient;
import com.meta.chat.net.ApiRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The client side of the protocol.
 */
public class ClientTest extends AppTest {

	/** A list reply is read back by UserParser: the format's fields filled, the template's kept. */
	@Test
	public void listReplyReadBackWithTheTemplate() throws Exception {
		signIn(384, 25);
		List<UserInfo> users = new ArrayList<>();
		ApiRequest request = new ApiRequest(MsApplication.getInstance(),
				(code, result, tag) -> users.addAll(UserParser.parseList(result.toString(), UserInfo.getDefault())), "getUsers");
		request.addParam("age1", 20);
		request.addParam("age2", 23);
		// Each {field} placeholder names a value the server fills in; fields left out here, such
		// as region, keep the value of the template passed to parseList, hence the -1 asserted
		// below.
		request.addParam("format", "{'userid':'{userid}','name':'{name}','birthday':'{birthday t=yyyy-MM-dd}'}");
		ApiClient.getInstance().send(request);
		waitFor(() -> !users.isEmpty());
		assertEquals(1, users.size());
		assertEquals("小美", users.get(0).getNickname());
		assertEquals(22, users.get(0).getAge());
		assertEquals(-1, users.get(0).getInt("region"));
	}

	/** A refused connection reaches the screen as code -1. */
	@Test
	public void refusedConnectionIsShown() throws Exception {
		signIn(384, 25);
		// Port 1 on loopback is expected to refuse the connection, so MainActivity's first request
		// fails with code -1, which shows as the toast awaited below.
		AppConfig.serverUrl = "http://127.0.0.1:1/";
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
	}
}
