/*
 * Robolectric tests that drive the app as a user would: Main is built from the manifest's launcher
 * intent, each message button is pressed, and the reader is built from the intent Main records.
 * Main loads messages behind a progress dialog that ProgressThread updates, so awaitLoading runs
 * the main looper until that dialog is dismissed before any reader is opened. Before each test,
 * static fields in Utils and SettingsService are reset by reflection, so loaded messages and the
 * settings singleton do not carry from one test into the next. Favorites and the saved reading
 * position are checked by reopening readers from the same Main.
 */
package com.dorlaren.how.to.be.happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Each test starts where a user does: at Main, opened from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final String[] messages = app.getResources().getStringArray(R.array.messages);
	/**
	 * The message count, used to build the expected "k/n" index strings.
	 */
	private final int n = messages.length;

	@Before
	public void forgetStaticState() throws Exception {
		// Clearing init and messages makes Utils report the messages as not loaded, so each test
		// goes through loading again.
		setStatic(Utils.class, "init", false);
		setStatic(Utils.class, "messages", null);
		setStatic(SettingsService.class, "sInstance", null);
	}

	@Test
	public void startShowsMenuAndLoadsMessagesBehindDialog() throws Exception {
		// setup() runs create, start, resume and visible, so the loading dialog has already been
		// shown.
		Main main = launcher().setup().get();
		String[] words = {"All", "Continue", "Random", "Favorites", "Rate", "More apps"};
		int[] ids = {R.id.btn_all, R.id.btn_con, R.id.btn_random, R.id.btn_show_favorites,
				R.id.btn_rate, R.id.btn_more};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(words[i], ((Button) main.findViewById(ids[i])).getText().toString());
		}
		// The latest dialog is the loading dialog, checked while it is still on screen and before
		// the looper has handled any progress report.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(ShadowDialog.getShownDialogs().contains(dialog));
		assertEquals("How to be happy", shadowOf(dialog).getTitle().toString());
		assertEquals("Loading...", shadowOf(dialog).getMessage().toString());
		// Once the reports are handled, the bar must have reached 100 and the dialog must have
		// closed.
		awaitLoading();
		assertTrue(shadowOf(dialog).hasBeenDismissed());
		assertFalse(dialog.isShowing());
		assertEquals(100, dialog.getProgress());
		assertTrue(Utils.isMessagesInit());
	}

	@Test
	public void returningToMenuWhileLoadingLeavesNoPollingThreadRunning() throws Exception {
		// Snapshot of the threads already alive, so only ProgressThreads started by this test are
		// checked.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		ActivityController<Main> controller = launcher().create().start().resume();
		// Forcing init back to false makes the restart and resume below run as if loading had not
		// finished.
		setStatic(Utils.class, "init", false); // the messages are still loading
		controller.pause().stop().restart().start().resume();
		// Setting init to true lets every polling thread see that loading is done.
		setStatic(Utils.class, "init", true);
		awaitLoading();
		// Each ProgressThread new since the snapshot must end within two seconds.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ProgressThread && !earlier.contains(thread)) {
				thread.join(2000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void messageButtonsStartNothingUntilLoaded() throws Exception {
		// Only created, and the messages are not loaded yet, so none of the four message buttons
		// may start an activity.
		ActivityController<Main> controller = launcher().create();
		Main main = controller.get();
		for (int id : new int[] {R.id.btn_all, R.id.btn_con, R.id.btn_random, R.id.btn_show_favorites}) {
			main.findViewById(id).performClick();
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		controller.start().resume();
		awaitLoading();
		main.findViewById(R.id.btn_all).performClick();
		assertNotNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void allOpensReaderOnFirstMessage() throws Exception {
		FrameActivity reader = open(startMain(), R.id.btn_all).get();
		assertEquals("How to be happy", reader.getTitle().toString());
		// A fresh reader in All mode starts at "1/n" with the favorite marker hidden, since
		// nothing has been marked yet.
		assertEquals("1/" + n, text(reader, R.id.message_index));
		assertEquals(messages[0], text(reader, R.id.message));
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.img_favorite).getVisibility());
	}

	@Test
	public void backAndForwardWrapAround() throws Exception {
		FrameActivity reader = open(startMain(), R.id.btn_all).get();
		// Going back from message 1 wraps to message n, and going forward from n wraps to 1.
		click(reader, R.id.btn_back1, 1);
		assertEquals(n + "/" + n, text(reader, R.id.message_index));
		assertEquals(messages[n - 1], text(reader, R.id.message));
		click(reader, R.id.btn_forward1, 1);
		assertEquals("1/" + n, text(reader, R.id.message_index));
		assertEquals(messages[0], text(reader, R.id.message));
	}

	@Test
	public void continueReopensWhereTheReaderWasLeft() throws Exception {
		Main main = startMain();
		ActivityController<FrameActivity> reader = open(main, R.id.btn_all);
		// Two steps forward from 1 lead to message 3, and pause is the step after which Continue
		// must reopen there.
		click(reader.get(), R.id.btn_forward1, 2);
		reader.pause();
		FrameActivity again = open(main, R.id.btn_con).get();
		assertEquals("3/" + n, text(again, R.id.message_index));
		assertEquals(messages[2], text(again, R.id.message));

		// With the saved index set to n, Continue's reader must finish as soon as it is built.
		SettingsService.getInstance(app).saveMessageIndex(n);
		assertTrue(open(main, R.id.btn_con).get().isFinishing());
	}

	@Test
	public void randomOpensOneOfTheMessages() throws Exception {
		FrameActivity reader = open(startMain(), R.id.btn_random).get();
		// The index text has the form "k/n", so the shown message must be messages[k - 1].
		String[] index = text(reader, R.id.message_index).split("/");
		int k = Integer.parseInt(index[0]);
		assertTrue(k >= 1 && k <= n);
		assertEquals(String.valueOf(n), index[1]);
		assertEquals(messages[k - 1], text(reader, R.id.message));
	}

	@Test
	public void favoritesAreMarkedListedInOrderAndRemoved() throws Exception {
		Main main = startMain();
		FrameActivity favorites = open(main, R.id.btn_show_favorites).get();
		assertEquals("Favorites How to be happy", favorites.getTitle().toString());
		// With no favorites, the favorites reader shows "No items" as its message.
		assertEquals("No items", text(favorites, R.id.message));

		FrameActivity reader = open(main, R.id.btn_all).get();
		// In All mode the favorite button uses the add drawable.
		assertEquals(R.drawable.button_add_favorites,
				shadowOf(reader.findViewById(R.id.btn_add_to_favor).getBackground()).getCreatedFromResId());
		// Message 3 is marked first, then two steps back lead to message 1, which is marked
		// second.
		click(reader, R.id.btn_forward1, 2);
		click(reader, R.id.btn_add_to_favor, 1);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.img_favorite).getVisibility());
		click(reader, R.id.btn_back1, 2);
		click(reader, R.id.btn_add_to_favor, 1);
		assertEquals(View.VISIBLE, open(main, R.id.btn_all).get().findViewById(R.id.img_favorite).getVisibility());

		// In favorites mode the same button uses the remove drawable.
		favorites = open(main, R.id.btn_show_favorites).get();
		assertEquals(R.drawable.button_remove_favorites,
				shadowOf(favorites.findViewById(R.id.btn_add_to_favor).getBackground()).getCreatedFromResId());
		// The list holds two items in message order, so message 1 comes first even though message
		// 3 was marked earlier.
		assertEquals("1/2", text(favorites, R.id.message_index));
		assertEquals(messages[0], text(favorites, R.id.message));
		click(favorites, R.id.btn_forward1, 1);
		assertEquals(messages[2], text(favorites, R.id.message));
		// Pressing the button on message 3 removes it, which hides its marker and leaves "1/1"
		// holding message 1.
		click(favorites, R.id.btn_add_to_favor, 1);
		assertEquals(View.INVISIBLE, favorites.findViewById(R.id.img_favorite).getVisibility());

		favorites = open(main, R.id.btn_show_favorites).get();
		assertEquals("1/1", text(favorites, R.id.message_index));
		assertEquals(messages[0], text(favorites, R.id.message));
	}

	@Test
	public void emailSendsCurrentMessageThroughChooser() throws Exception {
		// The mail intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
		Intent chooser = shareSecondMessage(R.id.btn_email1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(app.getString(R.string.mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(messages[1], mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void smsViewsCurrentMessageAsBody() throws Exception {
		Intent sms = shareSecondMessage(R.id.btn_sms1);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// SMS is sent as a VIEW intent on this URI, with the message text in the "sms_body" extra.
		assertEquals("sms:#", sms.getDataString());
		assertEquals(messages[1], sms.getStringExtra("sms_body"));
	}

	@Test
	public void rateAndMoreOpenTheStore() throws Exception {
		Main main = startMain();
		main.findViewById(R.id.btn_rate).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate opens the app's store page, and More opens a store search by publisher.
		assertEquals("market://details?id=com.dorlaren.how.to.be.happy", rate.getDataString());
		main.findViewById(R.id.btn_more).performClick();
		assertEquals("market://search?q=pub:SamplePublisher",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	/** Main, built from the launcher intent that the manifest declares. */
	private ActivityController<Main> launcher() {
		// The assertion checks that the manifest's launcher entry really points at Main.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Main.class, launch);
	}

	private Main startMain() throws Exception {
		Main main = launcher().setup().get();
		awaitLoading();
		return main;
	}

	/** Lets ProgressThread's reports reach Main's handler until they close the loading dialog. */
	private static void awaitLoading() throws InterruptedException {
		// Assumes the newest dialog is Main's loading dialog, so it must be called after Main has
		// been set up.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The wait is capped at ten seconds; on timeout it returns quietly and the caller's
		// assertions fail instead.
		long deadline = System.currentTimeMillis() + 10000;
		while (!shadowOf(dialog).hasBeenDismissed() && System.currentTimeMillis() < deadline) {
			// The sleep gives ProgressThread time to post, and idling the main looper runs the
			// posted reports on Main's handler.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The reader that Main's button starts, built from the intent Main sent. */
	private static ActivityController<FrameActivity> open(Main main, int button) {
		main.findViewById(button).performClick();
		// Robolectric only records started activities, so the reader is built by hand from the
		// intent Main sent.
		return Robolectric.buildActivity(FrameActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** What the reader starts when the given share button is pressed on the second message. */
	private Intent shareSecondMessage(int button) throws Exception {
		FrameActivity reader = open(startMain(), R.id.btn_all).get();
		// One step forward from message 1 makes the second message, messages[1], the current one.
		click(reader, R.id.btn_forward1, 1);
		click(reader, button, 1);
		return shadowOf(reader).getNextStartedActivity();
	}

	private static void click(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		// setAccessible lets the private static fields be written, and the null target works
		// because they are static.
		field.setAccessible(true);
		field.set(null, value);
	}
}
