/*
 * Both tests build MainActivity through Robolectric and differ only in the state set up before it.
 * With nothing set up, the launcher must finish itself and hand over to RegistActivity, which
 * shows 男 and 女. After signIn(384, 25), it must stay open, fill wallList with 小美 first, and start
 * no other screen.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the launcher opens registration on a fresh install, the wall once a user is saved.
 */
public class StartTest extends AppTest {

	@Test
	public void freshInstallOpensRegistration() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		RegistActivity regist = next(main);
		assertNotNull(byText(regist.getWindow().getDecorView(), "男"));
		assertNotNull(byText(regist.getWindow().getDecorView(), "女"));
	}

	@Test
	public void savedUserSeesTheWallFromTheServer() throws Exception {
		signIn(384, 25);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView wall = main.findViewById(com.tcza.app.R.id.wallList);
		// The rows come from a server reply after setup, so the count is polled rather than read
		// once.
		waitFor(() -> wall.getAdapter().getCount() > 0);
		assertEquals("小美", ((com.meta.chat.model.UserInfo) wall.getAdapter().getItem(0)).getNickname());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
