/*
 * Robolectric tests that drive the history list, the print preview and the favourites screen
 * against the local Service, then check both the screens and the favourites stored through
 * DataManager. Each test signs in, opens History from the launcher and waits for six events to
 * load, so every test starts from the same list. The helpers wrap the app's dialogs: message reads
 * the newest dialog's text, and okUntil confirms intermediate dialogs until the expected one
 * appears. A saved favourite is checked both as a .har file under osmdroid's HAR path and as a row
 * returned by getFavoriteEvents.
 */
package com.hp.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.eps.db.DataManager;
import com.hp.eps.model.Event;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Offline favourites saved from the preview and from history, and the favourites list offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesTest {

	private LauncherActivity mLauncher;
	private HistoryActivity mHistory;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		Service.start();
		// Storage is reported as mounted before any save happens, because the tests later expect
		// offline files to have been written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mLauncher = SessionTest.signIn("alice@example.com", "alice-pass");
		mHistory = open("History", HistoryActivity.class);
		mList = (ListView) mHistory.findViewById(R.id.history_listview);
		// Service.await polls until the condition holds. Six is the number of events the service
		// returns for this account.
		Service.await(() -> mList.getAdapter().getCount() == 6);
	}

	private <T extends android.app.Activity> T open(String icon, Class<T> type) {
		return RepositoryTest.open(mLauncher, icon, type);
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** Answers OK to each dialog until one with this message shows. */
	private static void okUntil(String message) throws Exception {
		// On each poll, any showing dialog that has a different message and a visible OK button is
		// confirmed, so intermediate confirmations are passed through. A dialog without a shown OK
		// button is left to close by itself. The wait ends once the newest dialog shows the wanted
		// message, and that dialog is left open for the caller.
		Service.await(() -> {
			if (ShadowDialog.getLatestDialog().isShowing() && !message.equals(message())
					&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).isShown()) {
				ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
			}
			return ShadowDialog.getLatestDialog().isShowing() && message.equals(message());
		});
	}

	private static File har(String fileId) {
		// An offline copy is named after its file id plus _1.har; for example, F100 gives
		// F100_1.har under HAR_FILE_PATH_BASE.
		return new File(OpenStreetMapTileProviderConstants.HAR_FILE_PATH_BASE, fileId + "_1.har");
	}

	private ArrayList<Event> favourites() {
		// Reads the stored favourites directly, so the result does not depend on the flags the
		// list shows.
		return DataManager.getInstance(mLauncher).getFavoriteEvents();
	}

	@Test
	public void saveAndRemoveFavouriteFromPreview() throws Exception {
		// Row 0 is quarterly-report.txt, which is event E100 with file F100; the assertions below
		// rely on these ids.
		shadowOf(mList).performItemClick(0);
		PrintPreviewActivity preview = RepositoryTest.started(mHistory, PrintPreviewActivity.class);
		TextView save = (TextView) preview.findViewById(R.id.preview_save_favorite_button);
		// Save is clicked only once the file details are visible, that is, after the preview has
		// loaded the event.
		Service.await(() -> preview.findViewById(R.id.preview_file_details_layout).getVisibility() == View.VISIBLE);
		save.performClick();
		// The success text is a format string filled in with the event name.
		okUntil(String.format(preview.getString(R.string.preview_save_favorite_success_message), "quarterly-report.txt"));
		assertTrue(har("F100").isFile());
		assertEquals("E100", favourites().get(0).mEventId);
		// The success dialog is closed and awaited before the button label is read, by which time
		// the label has changed to remove.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		Service.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(preview.getString(R.string.remove_favorite), save.getText().toString());

		save.performClick();
		// Removing asks for confirmation first. Only the end of the message is compared, since
		// text may come before the confirmation wording.
		assertTrue(message().endsWith(preview.getString(R.string.preview_favorite_remove_confirmation_messaage)));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		// The wait ends when the label is back to save; after that, both the .har file and the
		// stored row must be gone.
		Service.await(() -> save.getText().toString().equals(preview.getString(R.string.save_favorite)));
		assertFalse(har("F100").exists());
		assertTrue(favourites().isEmpty());
	}

	/**
	 * Passes a freshly built row view, so the activity's item-click listener runs even for rows
	 * that are not laid out.
	 */
	private void pick(int position) {
		mList.performItemClick(mList.getAdapter().getView(position, null, mList), position, position);
	}

	private void menu(int item) {
		// Opens the header menu and picks an entry by index. In these tests, 0 reloads the list
		// and 1 enters multi-select for saving offline.
		mHistory.findViewById(R.id.header_r_image).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(item);
	}

	private void refresh() throws Exception {
		// Counting the list requests already made lets the wait tell a new reload from earlier
		// ones. The wait also requires the dialog to be closed before the list is read.
		long lists = Service.REQUESTS.stream().filter(r -> r.endsWith("/events/list")).count();
		menu(0);
		Service.await(() -> Service.REQUESTS.stream().filter(r -> r.endsWith("/events/list")).count() > lists
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void saveSeveralFromHistoryCountingAddedAndRemoved() throws Exception {
		// Entry 1 switches the list into multi-select, which shows the save bar.
		menu(1);
		assertEquals(View.VISIBLE, mHistory.findViewById(R.id.save_offline_layout).getVisibility());
		// Six picks run into the selection limit. The sixth pick is refused with a message and
		// stays unmarked, while the fifth stays marked.
		for (int i = 0; i < 6; i++) {
			pick(i);
		}
		assertEquals(mHistory.getString(R.string.selection_limit_message), message());
		assertFalse(((Event) mList.getAdapter().getItem(5)).mIsfavourite);
		assertTrue(((Event) mList.getAdapter().getItem(4)).mIsfavourite);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		// Cancel drops the picks made in this session.
		mHistory.findViewById(R.id.cancel_button).performClick();
		assertFalse(((Event) mList.getAdapter().getItem(4)).mIsfavourite);
		// Back leaves multi-select the same way: a reload later shows no pick.
		menu(1);
		pick(4);
		mHistory.onBackPressed();
		// The reload confirms that the dropped pick was never saved.
		refresh();
		assertFalse(((Event) mList.getAdapter().getItem(4)).mIsfavourite);

		menu(1);
		pick(0);
		pick(1);
		pick(2);
		// Saving three rows at once ends in one success message and three stored favourites.
		mHistory.findViewById(R.id.save_button).performClick();
		okUntil(mHistory.getString(R.string.history_save_favorite_success_message));
		assertEquals(3, favourites().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		assertTrue(((Event) mList.getAdapter().getItem(1)).mIsfavourite);
		// The mark on row 1 survives a reload of the list from the service.
		refresh();
		assertTrue(((Event) mList.getAdapter().getItem(1)).mIsfavourite);

		// One save that adds one event and removes another counts both as done.
		menu(1);
		// Row 1 (team-photo.png) is already a favourite, so picking it removes it, while row 3
		// (scanned-letter.txt) is added. The result is poster.png, quarterly-report.txt and
		// scanned-letter.txt.
		pick(1);
		pick(3);
		mHistory.findViewById(R.id.save_button).performClick();
		okUntil(mHistory.getString(R.string.history_save_favorite_success_message));
		ArrayList<String> saved = new ArrayList<String>();
		for (Event event : favourites()) {
			saved.add(event.mEventName);
		}
		// The names are sorted so the check does not depend on storage order.
		saved.sort(null);
		assertEquals("[poster.png, quarterly-report.txt, scanned-letter.txt]", saved.toString());

		// Deleting several ids skips one that is no longer stored.
		String[] ids = { favourites().get(0).mEventId, "E999", favourites().get(1).mEventId };
		// Of three ids, E999 is not stored, so the return value counts only the two rows actually
		// deleted; one of the three favourites remains.
		assertEquals(2, DataManager.getInstance(mLauncher).deleteFavoriteEvents(ids));
		assertEquals(1, favourites().size());
	}

	@Test
	public void favouritesListAndOfflinePreview() throws Exception {
		// Before anything is saved, the favourites screen shows its empty-list text.
		FavoriteActivity empty = open("Favorites", FavoriteActivity.class);
		assertEquals(empty.getString(R.string.no_favorite_events),
				((TextView) empty.findViewById(android.R.id.empty)).getText().toString());

		menu(1);
		pick(0);
		mHistory.findViewById(R.id.save_button).performClick();
		okUntil(mHistory.getString(R.string.history_save_favorite_success_message));

		FavoriteActivity favorites = open("Favorites", FavoriteActivity.class);
		ListView list = RepositoryTest.list(favorites);
		assertEquals(1, list.getAdapter().getCount());
		// The request count is taken before the preview opens. Equality at the end shows that the
		// page was drawn without any call to the service.
		int requests = Service.REQUESTS.size();
		shadowOf(list).performItemClick(0);
		PrintPreviewActivity preview = RepositoryTest.started(favorites, PrintPreviewActivity.class);
		assertEquals("1/3", ((TextView) preview.findViewById(R.id.preview_file_page_number)).getText().toString());
		View screen = preview.getWindow().getDecorView();
		HistoryTest.draw(screen);
		// The first draw lets the map begin; the poll then redraws until the point (160, 100) is
		// white, which is taken as the page having been drawn.
		Service.await(() -> HistoryTest.draw(screen).getPixel(160, 100) == 0xFFFFFFFF);
		assertEquals(requests, Service.REQUESTS.size());
	}
}
