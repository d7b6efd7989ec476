/*
 * Robolectric tests that follow print flows, starting from the history preview or from a shared
 * file, through the printer list and print options to the job sent to the service. They check the
 * print ticket text, the result codes and the history afterwards. choosePrinter picks a printer by
 * name from a list of four. optionsFor instead builds PrintOptionsActivity directly from intent
 * extras, so the request each printer family produces can be compared. One test parses raw XML
 * answers through ResponseHandler with no screen at all. Sent jobs are matched against
 * Service.REQUESTS entries that begin with PRINT and the printer id.
 */
package com.hp.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.http.ResponseHandler;
import com.hp.eps.model.Event;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.model.responsemodel.RemotePrintResponse;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** Printing with options, and printing a file shared from another app. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

	@Before
	public void setUp() throws Exception {
		Service.start();
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	private static PrintOptionsActivity choosePrinter(Activity from, String name) throws Exception {
		PrinterListActivity printers = RepositoryTest.started(from, PrinterListActivity.class);
		ListView list = (ListView) printers.findViewById(R.id.printerlist_listview);
		// The list counts as ready once four printers are shown and no dialog is open.
		Service.await(() -> list.getAdapter().getCount() == 4 && !ShadowDialog.getLatestDialog().isShowing());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row with a matching name is clicked; the loop does not stop at the first
			// match.
			if (((PrinterInfo) list.getAdapter().getItem(i)).mPrinterName.equals(name)) {
				shadowOf(list).performItemClick(i);
			}
		}
		// The options screen is taken from the activity that the printer list started.
		return RepositoryTest.started(printers, PrintOptionsActivity.class);
	}

	private static void pickFromList(int item) throws Exception {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Waits until the dialog list has laid out the wanted row before clicking it.
		Service.await(() -> list.getChildCount() > item);
		shadowOf(list).performItemClick(item);
	}

	@Test
	public void printHistoryEventWithOptions() throws Exception {
		LauncherActivity launcher = SessionTest.signIn("alice@example.com", "alice-pass");
		HistoryActivity history = RepositoryTest.open(launcher, "History", HistoryActivity.class);
		ListView events = (ListView) history.findViewById(R.id.history_listview);
		Service.await(() -> events.getAdapter().getCount() == 6);
		shadowOf(events).performItemClick(0);
		PrintPreviewActivity preview = RepositoryTest.started(history, PrintPreviewActivity.class);
		// Print is pressed only after the file details are shown.
		Service.await(() -> preview.findViewById(R.id.preview_file_details_layout).getVisibility() == View.VISIBLE);
		preview.findViewById(R.id.preview_print_button).performClick();
		PrintOptionsActivity options = choosePrinter(preview, "Design Plotter");

		assertEquals(View.VISIBLE, options.findViewById(R.id.printer_settings_media_source_layout).getVisibility());
		assertEquals(View.VISIBLE, options.findViewById(R.id.printer_settings_orientation_layout).getVisibility());
		TextView copies = (TextView) options.findViewById(R.id.copy);
		View more = options.findViewById(R.id.printer_settings_increment_button);
		View fewer = options.findViewById(R.id.printer_settings_decrement_button);
		// Copies start at 1 with decrement disabled. After 98 increments the count reaches 99 and
		// increment is disabled. Decrementing to the floor and incrementing once leaves 2.
		assertEquals("Copies 1", copies.getText().toString());
		assertFalse(fewer.isEnabled());
		for (int i = 1; i < 99; i++) {
			more.performClick();
		}
		assertEquals("Copies 99", copies.getText().toString());
		assertFalse(more.isEnabled());
		while (fewer.isEnabled()) {
			fewer.performClick();
		}
		more.performClick();
		assertEquals("Copies 2", copies.getText().toString());

		options.findViewById(R.id.printer_settings_quality_layout).performClick();
		// This printer offers two quality choices. Index 0 is shown as Medium but sent as Best in
		// the ticket, and Roll is sent as MainRoll.
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).getAdapter().getCount());
		pickFromList(0);
		assertEquals("Medium", ((TextView) options.findViewById(R.id.quality_value)).getText().toString());
		options.findViewById(R.id.printer_settings_media_source_layout).performClick();
		pickFromList(0);
		assertEquals("Roll", ((TextView) options.findViewById(R.id.media_source_value)).getText().toString());
		// A portrait page on a roll is turned by default; the toggle turns it back.
		options.findViewById(R.id.printer_settings_rotate_button).performClick();

		options.findViewById(R.id.btn_print).performClick();
		Service.await(() -> options.getString(R.string.print_job_success).equals(message()));
		// The ticket must contain Portrait after the toggle, 2 copies, Best and MainRoll as one
		// contiguous run in this order.
		assertTrue(Service.REQUESTS.stream().anyMatch(r -> r.startsWith("PRINT P2 printticket=")
				&& r.contains("<OrientationRequested>Portrait</OrientationRequested><Copies>2</Copies><PrintQuality>Best</PrintQuality><InputBin>MainRoll</InputBin>")));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
		// Pressing OK on the success dialog sets the result code that sends each earlier screen
		// back to history.
		assertEquals(Constants.RESULT_CODE_FOR_HISTORY, shadowOf(options).getResultCode());

		// Each screen hands the result back to the one that started it, down to history.
		shadowOf(preview).receiveResult(new Intent(preview, PrinterListActivity.class), Constants.RESULT_CODE_FOR_HISTORY, null);
		// On receiving this result from the printer list, the preview finishes.
		assertTrue(preview.isFinishing());
		shadowOf(history).receiveResult(new Intent(history, PrintPreviewActivity.class), Constants.RESULT_CODE_FOR_HISTORY, null);
		// History reloads and shows the new print as a seventh event, first in the list.
		Service.await(() -> events.getAdapter().getCount() == 7);
		Event printed = (Event) events.getAdapter().getItem(0);
		assertEquals("quarterly-report.txt", printed.mEventName);
		assertEquals("Design Plotter", printed.mPrinterName);
	}

	@Test
	public void printFieldsPerPrinterFamily() throws Exception {
		SessionTest.signIn("alice@example.com", "alice-pass");
		// Each row holds a printer id, family, model and the exact request expected. The two
		// ticket families send XML, with orientation only for SiriusFormatFamily. The other two
		// send plain parameters, and only SmallFormatFamily adds a paper name.
		String[][] printers = { { "P2", "SiriusFormatFamily", "Designjet T920",
				"PRINT P2 printticket=<PrintJobDocumentProcessingElements><OrientationRequested>Portrait</OrientationRequested><Copies>1</Copies><PrintQuality>Normal</PrintQuality><InputBin>Main</InputBin><PageScaling>None</PageScaling></PrintJobDocumentProcessingElements>" },
				{ "P4", "MercuryFormatFamily", "Designjet T2300",
						"PRINT P4 printticket=<PrintJobDocumentProcessingElements><Copies>1</Copies><PrintQuality>Normal</PrintQuality><InputBin>Auto</InputBin><PageScaling>None</PageScaling></PrintJobDocumentProcessingElements>" },
				{ "P3", "AtlasFormatFamily", "Designjet T120", "PRINT P3 numberofcopies=1 printquality=Normal" },
				{ "P1", "SmallFormatFamily", "Officejet Pro 8600",
						"PRINT P1 numberofcopies=1 printquality=Normal paperName=SpecifiedByTheFile" } };
		for (String[] printer : printers) {
			optionsFor(printer[0], printer[1], printer[2]).findViewById(R.id.btn_print).performClick();
			// The whole request text must match, so any extra or reordered field fails the test.
			Service.await(() -> Service.REQUESTS.contains(printer[3]));
		}
		// A printer the account lacks is refused.
		PrintOptionsActivity options = optionsFor("P5", "AtlasFormatFamily", "Designjet T790");
		options.findViewById(R.id.btn_print).performClick();
		Service.await(() -> options.getString(R.string.print_job_failure).equals(message()));
	}

	@Test
	public void printAnswersKeepEmptyEntriesEmpty() throws Exception {
		// The answer contains an empty not_printed_files entry. Both response types must leave
		// that field null and still read the other entries.
		String answer = "<response><entry key=\"status\">0</entry><entry key=\"message\">Paper jam</entry>"
				+ "<entry key=\"not_printed_files\"></entry><entry key=\"all_files_printed\">false</entry></response>";
		for (int type : new int[] { Constants.REMOTEPRINT, Constants.UPLOADLOCALCONTENT }) {
			// A fresh parser is used for each type, because the previous one has already consumed
			// its input.
			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			xpp.setInput(new StringReader(answer));
			RemotePrintResponse response = (RemotePrintResponse) ResponseHandler.parse(type, xpp);
			assertEquals("Paper jam", response.mStatusMessage);
			assertEquals(null, response.mFilesNotPrinted);
			assertEquals("false", response.mAllFilesPrinted);
		}
	}

	/** The print options for job J100, a landscape page, on this printer of the account's. */
	private static PrintOptionsActivity optionsFor(String id, String family, String model) {
		PrinterInfo info = new PrinterInfo();
		info.mPrinterId = id;
		info.mPrinterName = model;
		info.mPrinterFamily = family;
		info.mMakeAndModel = model;
		info.mPrinterType = Constants.PRINTER_TYPE_REMOTE;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintOptionsActivity.class)
				.putExtra("extra_flowType", "history_flow").putExtra("extra_printerInfo", info)
				.putExtra("extra_oreintation", "Landscape").putExtra("extra_jobId", "J100");
		// setup takes the activity through create, start and resume, so its views are filled
		// before the test uses them.
		return Robolectric.buildActivity(PrintOptionsActivity.class, intent).setup().get();
	}

	@Test
	public void printFileSharedFromAnotherApp() throws Exception {
		// The preference is written before LoginActivity is built, so the activity starts as it
		// would on a later launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("firstlaunch", Context.MODE_PRIVATE).edit()
				.putBoolean("is_first_launch", false).commit();
		File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site plan.pdf");
		// A small PDF in the cache directory. The space in its name is kept all the way into the
		// history entry.
		Files.write(pdf.toPath(), "%PDF-1.4\n% a plan of the site\n%%EOF\n".getBytes("US-ASCII"));
		Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, share).setup().get();
		// The share intent puts LoginActivity into its open-in mode.
		assertTrue(login.isOpenInActivity());
		((EditText) login.findViewById(R.id.uid)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.password)).setText("alice-pass");
		login.findViewById(R.id.btn_login).performClick();
		Service.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("openin_flow", shadowOf(login).peekNextStartedActivity().getStringExtra("extra_flowType"));

		PrintOptionsActivity options = choosePrinter(login, "Office Jet");
		options.findViewById(R.id.btn_print).performClick();
		Service.await(() -> options.getString(R.string.print_job_success).equals(message()));
		// Besides the print itself, the shared file needs an event created and its file uploaded
		// under E106 and J106.
		assertTrue(Service.REQUESTS.contains("POST /heleni/u1001/events/createprint"));
		assertTrue(Service.REQUESTS.contains("POST /heleni/u1001/printEvents/E106/J106/file"));
		assertTrue(Service.REQUESTS.contains("PRINT P1 numberofcopies=1 printquality=Normal paperName=SpecifiedByTheFile"));

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView events = (ListView) history.findViewById(R.id.history_listview);
		Service.await(() -> events.getAdapter().getCount() == 7);
		Event printed = (Event) events.getAdapter().getItem(0);
		assertEquals("site plan.pdf", printed.mEventName);
		assertEquals("Office Jet", printed.mPrinterName);
		// The one-page PDF appears in history with a page count of "1".
		assertEquals("1", printed.mNumOfPages);
	}
}
