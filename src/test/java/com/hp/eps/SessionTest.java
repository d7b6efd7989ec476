/*
 * Checks sign-in, the launcher, sign-out and session expiry end to end against a freshly started
 * service. Each test begins with Service.start. submit fills and sends the sign-in form under
 * whichever view holds it, then returns the started intent, or null if none was started. signIn
 * chains this into a ready launcher and is shared with RepositoryTest. laterLaunch clears the
 * first-launch flag so that LoginActivity shows its form rather than the tips pager.
 */
package com.hp.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.db.DataManager;
import com.hp.eps.model.Event;
import com.hp.eps.model.LauncherIconItem;
import com.hp.eps.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign in, the launcher, sign out and an expired session, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/**
	 * The application, used to reach the shared preferences and the database.
	 */
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		Service.start();
		mApp = RuntimeEnvironment.getApplication();
	}

	/**
	 * Without this call, LoginActivity starts InfoActivity as it does on a first launch.
	 */
	private void laterLaunch() {
		mApp.getSharedPreferences("firstlaunch", Context.MODE_PRIVATE).edit().putBoolean("is_first_launch", false).commit();
	}

	/**
	 * Reads the message of the most recently created dialog.
	 */
	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/**
	 * form is the view under which the fields and button are looked up: the decor view on the
	 * login screen, or the pager on the last tips page.
	 */
	private static Intent submit(Activity activity, android.view.View form, String email, String password) throws Exception {
		((EditText) form.findViewById(R.id.uid)).setText(email);
		((EditText) form.findViewById(R.id.password)).setText(password);
		form.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		// next[0] is assigned inside the condition so that the intent taken during the wait is
		// kept. The wait also ends once the progress bar is not shown, which covers input refused
		// before any request; in that case null is returned.
		Service.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
				|| !ShadowDialog.getLatestDialog().findViewById(R.id.dialog_progress_bar).isShown());
		return next[0];
	}

	/**
	 * Signs in through the form and opens the launcher it starts, welcome dialog answered; no
	 * offline favourites are left from an earlier test.
	 */
	static LauncherActivity signIn(String email, String password) throws Exception {
		// Clearing the favourites first keeps an earlier test's entries out of this test's checks.
		Utility.clearFavoriteData(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().getSharedPreferences("firstlaunch", Context.MODE_PRIVATE).edit()
				.putBoolean("is_first_launch", false).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = submit(login, login.getWindow().getDecorView(), email, password);
		// The launcher is built from the intent that sign-in started, so it receives whatever
		// sign-in put on it.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		// Answers the welcome dialog that the launcher shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		GridView grid = (GridView) launcher.findViewById(R.id.grid);
		// More than five icons means at least one repository has arrived after the five fixed
		// icons.
		Service.await(() -> grid.getAdapter().getCount() > 5);
		return launcher;
	}

	@Test
	public void signInRules() throws Exception {
		laterLaunch();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		android.view.View form = login.getWindow().getDecorView();

		// An empty password is refused before any request is sent, as the empty REQUESTS list
		// shows.
		assertNull(submit(login, form, "alice@example.com", ""));
		assertEquals(login.getString(R.string.enter_password), dialogMessage());
		assertTrue(Service.REQUESTS.isEmpty());

		// A wrong password does reach the service, and the refusal is shown as the enter_email
		// message.
		assertNull(submit(login, form, "alice@example.com", "wrong"));
		assertEquals(login.getString(R.string.enter_email), dialogMessage());
		// Index 0 is this test's first request, since start cleared the list.
		assertEquals("POST /heleni/login", Service.REQUESTS.get(0));

		Intent next = submit(login, form, "alice@example.com", "alice-pass");
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApp);
		assertEquals("u1001", prefs.getString("uid", null));
		assertEquals("Alice Archer", prefs.getString("username", null));
		assertNotNull(prefs.getString("sessionid", null));
		// After a successful sign-in the email field is emptied.
		assertEquals("", ((EditText) login.findViewById(R.id.uid)).getText().toString());
	}

	@Test
	public void signInFromTipsPagerOnFirstLaunch() throws Exception {
		// Without laterLaunch the first-launch flag is still set, so the login screen starts the
		// tips pager.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
		// Index 3 is the last of the four pages and holds the sign-in form, so submit searches
		// under the pager.
		pager.setCurrentItem(3, false);
		Intent next = submit(info, pager, "bob@example.com", "bob-pass");
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		// Signing in from the pager clears the first-launch flag.
		assertFalse(mApp.getSharedPreferences("firstlaunch", Context.MODE_PRIVATE).getBoolean("is_first_launch", true));
	}

	@Test
	public void launcherWelcomesOnceThenShowsFixedIconsAndRepositories() throws Exception {
		LauncherActivity launcher = signIn("alice@example.com", "alice-pass");
		// Exactly one repository list request is made while signing in.
		assertEquals(1, Service.REQUESTS.stream().filter(r -> r.endsWith("/repositories/list")).count());
		GridView grid = (GridView) launcher.findViewById(R.id.grid);
		// Five fixed icons come in this order, followed by the user's repositories.
		String[] names = { "History", "Favorites", "Printers", "Connect", "Info", "Documents", "Photos" };
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((LauncherIconItem) grid.getAdapter().getItem(i)).mRepositoryName);
		}

		// A second launcher built without an intent still loads the same icons, and across both
		// launches the welcome dialog was shown only once.
		LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		GridView grid2 = (GridView) again.findViewById(R.id.grid);
		Service.await(() -> grid2.getAdapter().getCount() == names.length);
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> ((TextView) d.findViewById(R.id.dialog_header))
				.getText().toString().equals("Welcome  Alice Archer")).count());
	}

	@Test
	public void signOutFromHeaderMenu() throws Exception {
		LauncherActivity launcher = signIn("alice@example.com", "alice-pass");
		// A favourite saved before sign-out must be gone afterwards.
		Event favourite = new Event();
		favourite.mEventId = "e1";
		favourite.mFileId = "f1";
		favourite.mThumbnailBitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		DataManager.getInstance(mApp).insertFavoriteEvent(favourite);

		launcher.findViewById(R.id.header_r_image).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Item 0 leads to AboutActivity, and item 1 asks to confirm signing out.
		shadowOf(menu).performItemClick(0);
		assertEquals(AboutActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		launcher.findViewById(R.id.header_r_image).performClick();
		menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		shadowOf(menu).performItemClick(1);
		assertEquals(launcher.getString(R.string.logout),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_header)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		// Waits until the launcher has finished itself after the logout request.
		Service.await(launcher::isFinishing);

		assertTrue(Service.REQUESTS.contains("POST /heleni/u1001/logout"));
		// The launcher finishes with RESULT_CODE_FOR_LOGIN, and both the session id and the
		// favourites are cleared.
		assertEquals(Constants.RESULT_CODE_FOR_LOGIN, shadowOf(launcher).getResultCode());
		assertNull(PreferenceManager.getDefaultSharedPreferences(mApp).getString("sessionid", null));
		assertTrue(DataManager.getInstance(mApp).getFavoriteEvents().isEmpty());
	}

	@Test
	public void expiredSessionLeadsBackToSignIn() throws Exception {
		laterLaunch();
		// With a stored uid and session id, LoginActivity skips its form and starts the launcher
		// directly; the service does not accept this session value.
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("uid", "u1001")
				.putString("sessionid", "expired-session").putString("username", "Alice Archer").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		// The launcher's request is refused and shown as the user_unauthorized message.
		Service.await(() -> launcher.getString(R.string.user_unauthorized).equals(dialogMessage()));

		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		// Confirming the dialog starts LoginActivity again, and the stored uid has been removed.
		Intent back = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		assertNotNull(again.findViewById(R.id.btn_login));
		assertNull(PreferenceManager.getDefaultSharedPreferences(mApp).getString("uid", null));
	}
}
