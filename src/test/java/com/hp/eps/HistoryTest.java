/*
 * Robolectric tests of the history screen: loading events with thumbnails, filter tabs, search and
 * sorting, previewing an event page as map tiles, and sharing an event link. Each test signs in,
 * opens History and waits for six events. Most checks then compare the event names joined by
 * semicolons, or count the requests recorded by Service. awaitList also requires the newest dialog
 * to be closed, so a list that is still updating behind an open dialog does not count as done.
 * draw is shared with FavoritesTest to render a view into a bitmap.
 */
package com.hp.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.eps.model.Event;
import com.hp.eps.model.RotateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** History, an event previewed as tiles, and sharing an event. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

	private HistoryActivity mHistory;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		Service.start();
		LauncherActivity launcher = SessionTest.signIn("alice@example.com", "alice-pass");
		mHistory = RepositoryTest.open(launcher, "History", HistoryActivity.class);
		mList = (ListView) mHistory.findViewById(R.id.history_listview);
		Service.await(() -> mList.getAdapter().getCount() == 6);
	}

	/**
	 * Each name is followed by a semicolon; for example, two rows give "a;b;", which is the form
	 * every expected string uses.
	 */
	private String names() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < mList.getAdapter().getCount(); i++) {
			names.append(((Event) mList.getAdapter().getItem(i)).mEventName).append(';');
		}
		return names.toString();
	}

	private void awaitList(String names) throws Exception {
		Service.await(() -> names().equals(names) && !ShadowDialog.getLatestDialog().isShowing());
	}

	private void menu(int item) {
		mHistory.findViewById(R.id.header_r_image).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(item);
	}

	/**
	 * Renders the view at its current laid-out size. The preview tests call it repeatedly, because
	 * each call makes the view draw itself again.
	 */
	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void historyListsEventsWithThumbnails() throws Exception {
		assertEquals("quarterly-report.txt;team-photo.png;poster.png;scanned-letter.txt;budget.txt;receipt.txt;", names());
		// getChildAt(0) is the first laid-out row, so this needs the list to have been measured
		// already.
		View first = mList.getChildAt(0);
		assertEquals("Sent to Office Jet", ((TextView) first.findViewById(R.id.item_desc)).getText().toString());
		// Only the prefix is checked, because the time after "Today " depends on the clock.
		assertTrue(((TextView) first.findViewById(R.id.item_date)).getText().toString().startsWith("Today "));
		// The thumbnails come from the service in place of the default picture.
		Service.await(() -> ((Event) mList.getAdapter().getItem(0)).mThumbnailBitmap.getWidth() == 96);
		assertTrue(Service.REQUESTS.contains("GET /heleni/u1001/thumbnailJob"));
		// Counting the list requests before the reload lets the wait demand exactly one more.
		int lists = (int) Service.REQUESTS.stream().filter(r -> r.endsWith("/events/list")).count();
		menu(0);
		Service.await(() -> Service.REQUESTS.stream().filter(r -> r.endsWith("/events/list")).count() == lists + 1);

		// The reload's dialog must be closed before rows are built again.
		Service.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A row that showed the failed print, reused for an event with no status, is no longer grey.
		View failed = mList.getAdapter().getView(4, null, mList);
		// Row 4, budget.txt, is the failed print and shows the grey overlay when built fresh.
		assertEquals(View.VISIBLE, failed.findViewById(R.id.grayout_view).getVisibility());
		View reused = mList.getAdapter().getView(1, failed, mList);
		assertEquals(View.GONE, reused.findViewById(R.id.grayout_view).getVisibility());
		// Index 2 of getCompoundDrawables is the right-hand drawable, which must be cleared as
		// well.
		assertEquals(null, ((TextView) reused.findViewById(R.id.item_title)).getCompoundDrawables()[2]);

		// A file shared from another app meanwhile has dialogs of its own; this menu still answers history.
		mHistory.findViewById(R.id.header_r_image).performClick();
		// The menu's list is captured before the shared-file login opens, so the later click goes
		// to the history menu rather than to a dialog of LoginActivity.
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/plan.pdf"))).setup();
		shadowOf(items).performItemClick(0);
		// A second extra list request shows that the click reached history.
		Service.await(() -> Service.REQUESTS.stream().filter(r -> r.endsWith("/events/list")).count() == lists + 2);
	}

	@Test
	public void tabsSearchAndSortRules() throws Exception {
		// Printed keeps three events in date order, Scanned and Shared follow, and All restores
		// all six.
		mHistory.findViewById(R.id.btn_printed).performClick();
		awaitList("quarterly-report.txt;poster.png;budget.txt;");
		assertTrue(mHistory.findViewById(R.id.btn_printed).isSelected());
		mHistory.findViewById(R.id.btn_scanned).performClick();
		awaitList("scanned-letter.txt;receipt.txt;");
		mHistory.findViewById(R.id.btn_shared).performClick();
		awaitList("team-photo.png;");
		View shared = mList.getChildAt(0);
		// A shared event names its sender in the description.
		assertEquals("Shared by bob@example.com", ((TextView) shared.findViewById(R.id.item_desc)).getText().toString());
		mHistory.findViewById(R.id.btn_all).performClick();
		awaitList("quarterly-report.txt;team-photo.png;poster.png;scanned-letter.txt;budget.txt;receipt.txt;");

		EditText search = (EditText) mHistory.findViewById(R.id.search_field);
		search.setText("report");
		// The search is triggered through the editor's search action.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitList("quarterly-report.txt;");
		// Clearing the field restores the full list.
		mHistory.findViewById(R.id.search_text_clear).performClick();
		awaitList("quarterly-report.txt;team-photo.png;poster.png;scanned-letter.txt;budget.txt;receipt.txt;");

		// Menu entry 2 sorts by name, which gives alphabetical order, and stores true under the
		// "sort" preference.
		menu(2);
		awaitList("budget.txt;poster.png;quarterly-report.txt;receipt.txt;scanned-letter.txt;team-photo.png;");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(mHistory).getBoolean("sort", false));
		mHistory.findViewById(R.id.header_r_image).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// While the list is sorted by name, the same menu slot reads sort by date, and picking it
		// restores date order.
		assertEquals(mHistory.getString(R.string.sort_by_date), items.getAdapter().getItem(2));
		shadowOf(items).performItemClick(2);
		awaitList("quarterly-report.txt;team-photo.png;poster.png;scanned-letter.txt;budget.txt;receipt.txt;");
	}

	/**
	 * Opens the event at this row and waits until the page number text is filled in, so the
	 * preview knows its page count.
	 */
	private PrintPreviewActivity preview(int position) throws Exception {
		shadowOf(mList).performItemClick(position);
		PrintPreviewActivity preview = RepositoryTest.started(mHistory, PrintPreviewActivity.class);
		Service.await(() -> !((TextView) preview.findViewById(R.id.preview_file_page_number)).getText().toString().isEmpty());
		return preview;
	}

	/**
	 * The MapView is taken as the first child of the RotateView.
	 */
	private static MapView map(PrintPreviewActivity preview) {
		RotateView rotate = (RotateView) preview.findViewById(R.id.rotate_view);
		return (MapView) rotate.getChildAt(0);
	}

	private static long tiles() {
		// A tile request is any recorded request whose path contains /tiles/.
		return Service.REQUESTS.stream().filter(r -> r.contains("/tiles/")).count();
	}

	private static void tap(View view) {
		// A down and an up at (50, 50), 50 ms apart, form a short tap.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	@Test
	public void eventPreviewShowsPageAsTiles() throws Exception {
		PrintPreviewActivity preview = preview(0);
		assertEquals("1/3", ((TextView) preview.findViewById(R.id.preview_file_page_number)).getText().toString());
		// The page size is reported in millimetres; 210 by 297 is A4.
		assertEquals("210 X 297 mm", ((TextView) preview.findViewById(R.id.preview_file_size)).getText().toString());
		View screen = preview.getWindow().getDecorView();
		draw(screen);
		// Waits for at least two tile requests and a white pixel at (160, 100). The request
		// checked next names tile 002_000_000 of event E100.
		Service.await(() -> tiles() >= 2 && draw(screen).getPixel(160, 100) == 0xFFFFFFFF);
		assertTrue(Service.REQUESTS.contains("GET /heleni/u1001/events/E100/tiles/002_000_000"));

		preview.findViewById(R.id.preview_next_page).performClick();
		Service.await(() -> ((TextView) preview.findViewById(R.id.preview_file_page_number)).getText().toString().equals("2/3")
				&& !ShadowDialog.getLatestDialog().isShowing());
		// Tiles are counted before page 2 is drawn, so any new requests are the ones page 2 needs.
		long before = tiles();
		draw(screen);
		Service.await(() -> tiles() > before);
		preview.findViewById(R.id.preview_previous_page).performClick();
		Service.await(() -> ((TextView) preview.findViewById(R.id.preview_file_page_number)).getText().toString().equals("1/3"));

		MapView map = map(preview);
		View rotate = preview.findViewById(R.id.preview_header_layout).findViewById(R.id.header_r_image);
		rotate.performClick();
		// Each press of the header's right button turns the map by 90 degrees and swaps the icon;
		// a second press goes back to 0.
		assertEquals(90f, map.getMapOrientation(), 0f);
		assertEquals(R.drawable.header_rotate_left_selector,
				shadowOf(((android.widget.ImageButton) rotate).getDrawable()).getCreatedFromResId());
		rotate.performClick();
		assertEquals(0f, map.getMapOrientation(), 0f);

		// A tap on the map hides the header and footer, and another tap shows them again.
		tap(map);
		assertEquals(View.GONE, preview.findViewById(R.id.preview_header_layout).getVisibility());
		assertEquals(View.GONE, preview.findViewById(R.id.preview_footer_layout).getVisibility());
		tap(map);
		assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_header_layout).getVisibility());
	}

	@Test
	public void shareEventLinkByMailOrClipboard() throws Exception {
		PrintPreviewActivity preview = preview(0);
		// The share list has mail at index 0 and clipboard at index 1.
		preview.findViewById(R.id.preview_share_button).performClick();
		Service.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list) != null);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(0);
		// Mail is started through a chooser, so the send intent itself is inside EXTRA_INTENT.
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String link = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The link ends with the event id, refevent=E100.
		assertEquals("https://service.example/heleni/home/index?refevent=E100", link);

		preview.findViewById(R.id.preview_share_button).performClick();
		Service.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(1);
		ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// At least one share request reached the service along the way.
		assertNotEquals(0, Service.REQUESTS.stream().filter(r -> r.endsWith("/italusShare")).count());
	}
}
