/*
 * Drives the signed-in app through its repository browser, the file preview, the connect and
 * create-account web pages, and the about and info screens. Each test starts from a launcher that
 * setUp has signed in against a freshly started service process. A test moves from screen to
 * screen by clicking something and then calling started, which turns the intent the previous
 * screen recorded into a running activity. list and rows read a screen's list body. Service.await
 * pumps the main looper until the asynchronous answers have been applied, and only then does the
 * test assert.
 */
package com.hp.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.ResponseHandler;
import com.hp.eps.model.responsemodel.FileInfoResponse;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** Browsing a repository, previewing a repository file, the connect and create-account pages, about and info. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

	/**
	 * The launcher reached by signing in; every icon a test opens is tapped on this instance.
	 */
	private LauncherActivity mLauncher;

	@Before
	public void setUp() throws Exception {
		// This must come first: it resets the app's singletons and restarts the service, so
		// REQUESTS counts only this test's requests.
		Service.start();
		// signIn returns only once the grid holds more than five icons, so repository icons such
		// as Documents are there to open.
		mLauncher = SessionTest.signIn("alice@example.com", "alice-pass");
	}

	/** Taps the launcher icon with this name and opens the activity it starts. */
	static <T extends Activity> T open(LauncherActivity launcher, String icon, Class<T> type) {
		// Every position whose name matches is clicked, and then exactly one started activity of
		// the given type is expected; if no icon matches, started gets no intent and the test
		// fails there.
		GridView grid = (GridView) launcher.findViewById(R.id.grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Icons are matched on mRepositoryName, which is the same label for fixed icons and
			// repositories alike.
			if (icon.equals(((com.hp.eps.model.LauncherIconItem) grid.getAdapter().getItem(i)).mRepositoryName)) {
				grid.performItemClick(null, i, i);
			}
		}
		return started(launcher, type);
	}

	/**
	 * Opens an icon on this test's own launcher.
	 */
	private <T extends Activity> T open(String icon, Class<T> type) {
		return open(mLauncher, icon, type);
	}

	static <T extends Activity> T started(Activity from, Class<T> type) {
		// The intent returned is consumed, so each click should be followed by exactly one call.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The activity is built from that exact intent so that whatever it carries, such as the
		// folder or file to show, reaches it; setup runs the lifecycle through to visible.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Finds the list as the first ListView child of R.id.body rather than by an id, and fails the
	 * test if there is none.
	 */
	static ListView list(Activity activity) {
		ViewGroup body = (ViewGroup) activity.findViewById(R.id.body);
		for (int i = 0; i < body.getChildCount(); i++) {
			if (body.getChildAt(i) instanceof ListView) {
				return (ListView) body.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds each row through the adapter's getView and joins the item_title texts, each followed
	 * by ';', so three rows give "Plans;minutes.txt;report.txt;".
	 */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.item_title)).getText()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void browseRepositoryFolders() throws Exception {
		RepoActivity repo = open("Documents", RepoActivity.class);
		assertEquals("Documents", text(repo, R.id.header_text));
		ListView list = list(repo);
		// The listing arrives asynchronously, so the row count is awaited before any rows are
		// read.
		Service.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Plans;minutes.txt;report.txt;", rows(list));
		View folder = list.getAdapter().getView(0, null, list);
		// The folder row is recognised by the drawable resource its image background was created
		// from.
		assertEquals(R.drawable.ftp_child_icon, shadowOf(folder.findViewById(R.id.item_image).getBackground()).getCreatedFromResId());

		// Clicking a folder starts a new RepoActivity for it rather than expanding the row in
		// place.
		shadowOf(list).performItemClick(0);
		RepoActivity plans = started(repo, RepoActivity.class);
		assertEquals("Plans", text(plans, R.id.header_text));
		ListView inner = list(plans);
		Service.await(() -> inner.getAdapter().getCount() == 1);
		assertEquals("floors.txt;", rows(inner));
	}

	@Test
	public void previewRepositoryFilePageByPage() throws Exception {
		RepoActivity repo = open("Documents", RepoActivity.class);
		ListView list = list(repo);
		Service.await(() -> list.getAdapter().getCount() == 3);
		// Position 1 is minutes.txt in the listing checked above, and clicking a file opens the
		// print preview.
		shadowOf(list).performItemClick(1);
		PrintPreviewActivity preview = started(repo, PrintPreviewActivity.class);
		WebView web = (WebView) preview.findViewById(R.id.preview_webview);
		ShadowWebView shadowWeb = Shadow.extract(web);
		View loading = preview.findViewById(R.id.preview_msg_layout);
		// Both conditions are awaited together: the WebView has been given its HTML, and the
		// loading layout has gone.
		Service.await(() -> shadowWeb.getLastLoadDataWithBaseURL() != null && loading.getVisibility() == View.GONE);
		assertEquals("minutes.txt", ((TextView) preview.findViewById(R.id.preview_header_layout).findViewById(R.id.header_text)).getText().toString());
		// The counter reads the current page over the page count.
		assertEquals("1/3", text(preview, R.id.preview_file_page_number));
		assertEquals("210 X 297 mm", text(preview, R.id.preview_file_size));
		// The page image is embedded in the loaded HTML as a base64 JPEG data URI.
		assertTrue(shadowWeb.getLastLoadDataWithBaseURL().data.contains("data:image/jpeg;base64,"));
		// The preview was not ready at the first ask, so the app asked again.
		assertTrue(Service.REQUESTS.stream().filter(r -> r.endsWith("/info")).count() >= 2);

		// Each page turn waits for the new counter and for loading to end before the next click,
		// so no click lands on a page that is still loading.
		preview.findViewById(R.id.preview_next_page).performClick();
		Service.await(() -> text(preview, R.id.preview_file_page_number).equals("2/3") && loading.getVisibility() == View.GONE);
		preview.findViewById(R.id.preview_next_page).performClick();
		Service.await(() -> text(preview, R.id.preview_file_page_number).equals("3/3") && loading.getVisibility() == View.GONE);
		// On the last page the next button is disabled.
		assertTrue(!preview.findViewById(R.id.preview_next_page).isEnabled());
		preview.findViewById(R.id.preview_previous_page).performClick();
		Service.await(() -> text(preview, R.id.preview_file_page_number).equals("2/3") && loading.getVisibility() == View.GONE);
		// Four previewJob requests are one for the first page plus one for each of the three page
		// turns, including the turn back to page 2.
		assertEquals(4, Service.REQUESTS.stream().filter(r -> r.endsWith("/previewJob")).count());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void fileInfoKeepsEachPagesOwnSize() throws Exception {
		// Parses a canned GETFILEINFO response directly, without the service, to check that a file
		// whose two pages differ in size keeps one dimension entry per page, in page order.
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new StringReader("<response><fileName>mixed.pdf</fileName><numberOfPages>2</numberOfPages>"
				+ "<page><PageWidthMicrons>210000</PageWidthMicrons><PageHeightMicrons>297000</PageHeightMicrons></page>"
				+ "<page><PageWidthMicrons>297000</PageWidthMicrons><PageHeightMicrons>420000</PageHeightMicrons></page></response>"));
		FileInfoResponse info = (FileInfoResponse) ResponseHandler.parse(Constants.GETFILEINFO, xpp);
		// The expected text is the list's toString, so it also pins the format of each entry.
		assertEquals("[PageWidth: 210000 PageHeight: 297000, PageWidth: 297000 PageHeight: 420000]",
				info.mFile.mDimensions.toString());
	}

	@Test
	public void connectAndCreateAccountOpenWebPages() throws Exception {
		// The Connect icon opens FTPConnectActivity, whose connect button leads on to a web page.
		FTPConnectActivity connect = open("Connect", FTPConnectActivity.class);
		connect.findViewById(R.id.btn_connect).performClick();
		WebViewActivity page = started(connect, WebViewActivity.class);
		ShadowWebView web = Shadow.extract(page.findViewById(R.id.webView));
		String session = android.preference.PreferenceManager.getDefaultSharedPreferences(connect).getString("sessionid", null);
		// The loaded URL carries the signed-in user's id, the session token read back from the
		// preferences, and the language.
		assertEquals("https://h30510.www3.vendor.example/heleni/u1001/repositories/createCR?sessionToken=" + session + "&lang=en",
				web.getLastLoadedUrl());

		// Clearing the first-launch flag and the stored session makes LoginActivity show its own
		// form, instead of starting the tips pager or passing the session straight on to the
		// launcher.
		RuntimeEnvironment.getApplication().getSharedPreferences("firstlaunch", Context.MODE_PRIVATE).edit()
				.putBoolean("is_first_launch", false).commit();
		android.preference.PreferenceManager.getDefaultSharedPreferences(connect).edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_create_account).performClick();
		CreateAccountActivity create = started(login, CreateAccountActivity.class);
		create.findViewById(R.id.createaccount_createaccount).performClick();
		WebViewActivity createPage = started(create, WebViewActivity.class);
		// The create-account page is the activity's CREATEACCOUNT_URL with the language parameter
		// appended.
		assertEquals(CreateAccountActivity.CREATEACCOUNT_URL + "lang=en",
				((ShadowWebView) Shadow.extract(createPage.findViewById(R.id.webView))).getLastLoadedUrl());

		int[] links = { R.id.forget_password_link, R.id.hp_website_link, R.id.privacy_link };
		String[] addresses = { "https://accounts.example/forgotpassword", "http://www.example/go/printing",
				"http://www.example/privacy.html" };
		// Each link fires an ACTION_VIEW intent for its address; the two arrays pair link ids with
		// addresses by position.
		for (int i = 0; i < links.length; i++) {
			login.findViewById(links[i]).performClick();
			Intent view = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(addresses[i], view.getDataString());
		}
	}

	@Test
	public void aboutShowsVersionAndLinksAndInfoShowsTips() throws Exception {
		// The header's right image opens a menu dialog whose first entry leads to AboutActivity.
		mLauncher.findViewById(R.id.header_r_image).performClick();
		shadowOf((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(0);
		AboutActivity about = started(mLauncher, AboutActivity.class);
		assertEquals("version 3.0", text(about, R.id.version_code));
		// Each about link is checked in the same way, again pairing ids and addresses by position.
		int[] links = { R.id.eprintsharelink, R.id.contactuslink, R.id.privacylink };
		String[] addresses = { "http://www.vendor.example/go/eprintandshare",
				"http://www.vendor.example/go/eprintandshare/contact_us", "http://www8.vendor.example/us/en/privacy/ww-privacy.html" };
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			Intent view = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(addresses[i], view.getDataString());
		}

		// From the launcher the tips pager has three pages, whereas on a first launch it has four
		// and ends in the sign-in form.
		InfoActivity info = open("Info", InfoActivity.class);
		assertEquals("Info", text(info, R.id.header_text));
		ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) info.findViewById(R.id.pager_indicator_layout);
		assertEquals(3, dots.getChildCount());
		// Moving to page 1 without animation must make only the middle dot white.
		pager.setCurrentItem(1, false);
		int[] expected = { R.drawable.gray_circle_indicator, R.drawable.white_circle_indicator, R.drawable.gray_circle_indicator };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], shadowOf(((android.widget.ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}
}
