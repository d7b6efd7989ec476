/*
 * Checks what LoginActivity shows at start, and needs no service, so setUp only resets the app's
 * singletons. On a first launch the login screen hands over to InfoActivity, whose four-page pager
 * ends in the sign-in form. With the first-launch flag cleared, it shows the form itself and
 * checks the email before sending anything. The last test shows a dialog that is hidden when the
 * screen pauses being rebuilt unchanged when it resumes.
 */
package com.hp.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hp.eps.utils.DialogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start: the first launch shows the tips pager, a later one the sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Only the singletons are reset; none of these tests starts the service.
		Service.freshApp();
	}

	@Test
	public void firstLaunchOpensTipsPagerEndingInSignInForm() {
		// A share that carries no file starts the app as a plain launch does.
		LoginActivity shared = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_SEND).setType("application/pdf")).setup().get();
		// The tips pager is expected here just as for a plain launch.
		assertEquals(InfoActivity.class.getName(), shadowOf(shared).getNextStartedActivity().getComponent().getClassName());

		// Built again as a plain launch; the first-launch flag is still set, since nothing has
		// signed in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());

		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("ePrint Share", ((TextView) info.findViewById(R.id.header_text)).getText().toString());
		// The fourth page, at index 3, holds the sign-in fields.
		pager.setCurrentItem(3, false);
		assertNotNull(pager.findViewById(R.id.btn_login));
		assertNotNull(pager.findViewById(R.id.uid));
	}

	@Test
	public void laterLaunchShowsSignInFormAndRejectsInvalidEmail() {
		RuntimeEnvironment.getApplication().getSharedPreferences("firstlaunch", Context.MODE_PRIVATE)
				.edit().putBoolean("is_first_launch", false).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No activity is started, because the form is on this screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertEquals(login.getString(R.string.please_login),
				((TextView) login.findViewById(R.id.header_text)).getText().toString());

		((EditText) login.findViewById(R.id.uid)).setText("not-an-address");
		((EditText) login.findViewById(R.id.password)).setText("secret");
		// The email fails the format check, so the alert below is shown in place of a sign-in
		// request.
		login.findViewById(R.id.btn_login).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(login.getString(R.string.invalid_email),
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// The sign-in request would first have replaced the alert with the loading dialog.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_progress_bar).getVisibility());
	}

	@Test
	public void dialogHiddenOnPauseComesBackAsItWas() {
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		// Shows an unknown-error dialog with a header and a message; the rebuilt dialog is
		// expected to be non-cancelable.
		DialogManager.getInstance(screen.get()).showUnknownErrorDialog("Printer", "Paper jam", false, false);
		Dialog hidden = ShadowDialog.getLatestDialog();
		// Pausing dismisses the dialog, and resuming shows a new one with the same header, message
		// and cancelability.
		screen.pause().resume();
		assertTrue(shadowOf(hidden).hasBeenDismissed());
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals("Printer", ((TextView) shown.findViewById(R.id.dialog_header)).getText().toString());
		assertEquals("Paper jam", ((TextView) shown.findViewById(R.id.dialog_message)).getText().toString());
		assertFalse(shadowOf(shown).isCancelable());
	}
}
