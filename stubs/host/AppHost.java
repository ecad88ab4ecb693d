package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device that hosts the app: Robolectric starts the launcher activity named in the
 * manifest, taps the views whose texts the system property "taps" lists (comma-separated), follows
 * each screen the app opens and prints the texts every screen shows. The app's preferences are kept
 * in target/host/ between runs, like an installed app's data; `mvn clean` is a fresh install.
 * The app talks to the server at its default address (start stubs/server/ApiServer.java first).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	private static final Path DATA = Paths.get("target", "host", "session.txt");

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
		restore(prefs);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = follow(Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
		for (String text : System.getProperty("taps", "").split(",")) {
			if (text.trim().length() > 0) {
				System.out.println("> tap " + text.trim());
				View view = find(shownRoot(screen), text.trim());
				if (view == null) {
					System.out.println("  (no view shows " + text.trim() + ")");
					break;
				}
				view.performClick();
				screen = follow(screen);
			}
		}
		save(prefs);
	}

	/** Lets the app work, then moves to each screen it opens, printing what is shown. */
	private Activity follow(Activity screen) throws Exception {
		settle();
		print(screen);
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			screen = Robolectric.buildActivity(Activity.class.getClassLoader()
					.loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			settle();
			print(screen);
		}
		return screen;
	}

	/**
	 * Unlike a device's main looper, which runs all the time, queued work runs only during these
	 * sixty idles about 25 ms apart, roughly 1.5 s per screen. Anything posted later waits for the
	 * next settle.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private static View shownRoot(Activity screen) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
	}

	private static void print(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(shownRoot(screen), texts);
		System.out.println("[" + screen.getClass().getSimpleName() + (screen.isFinishing() ? ", closed" : "") + "] "
				+ String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void restore(SharedPreferences prefs) throws IOException {
		if (!Files.exists(DATA)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
			String[] cols = line.split("\t", 3);
			if (cols[1].equals("i")) {
				editor.putInt(cols[0], Integer.parseInt(cols[2]));
			} else {
				editor.putString(cols[0], cols[2]);
			}
		}
		editor.commit();
	}

	/**
	 * Unlike an installed app, whose preferences all persist, only the "session" file carries over
	 * here. The key msg_time is dropped. Any value that is not an Integer is written as "s" and
	 * restored with putString, so booleans, longs and floats come back as strings.
	 */
	private static void save(SharedPreferences prefs) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (!entry.getKey().equals("msg_time")) {
				lines.add(entry.getKey() + "\t" + (entry.getValue() instanceof Integer ? "i" : "s") + "\t" + entry.getValue());
			}
		}
		Files.createDirectories(DATA.getParent());
		Files.write(DATA, lines, StandardCharsets.UTF_8);
	}
}
