/*
 * Robolectric tests of the printer list under MdnsTestRunner, so that real mDNS discovery on the
 * loopback address can add a nearby printer next to the account's printers. Setup waits for five
 * printers, including the discovered one. The tests then read each row's connection state, rename
 * a printer, add printers by e-mail address or from discovery, and check the messages shown when
 * adding is refused. nameAddedPrinter delivers the activity results back along the chain of
 * screens by hand.
 */
package com.hp.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.eps.constants.Constants;
import com.hp.eps.model.PrinterInfo;
import com.hp.eps.utils.PrinterListAdapter;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The printer list, adding a printer by e-mail, and adding a nearby printer. */
@RunWith(MdnsTestRunner.class)
public class PrinterTest {

	private LauncherActivity mLauncher;
	private PrinterListActivity mPrinters;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		Service.start();
		// The device's Wi-Fi address is where the nearby printer stand-in announces itself.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		mLauncher = SessionTest.signIn("alice@example.com", "alice-pass");
		mPrinters = RepositoryTest.open(mLauncher, "Printers", PrinterListActivity.class);
		mList = (ListView) mPrinters.findViewById(R.id.printerlist_listview);
		// Discovery runs on the real clock, so the app's own wait for it does too.
		Service.await(() -> printers().equals("Office Jet;Design Plotter;Lobby;Studio;Designjet T520 [5A1B2C];"), 1);
	}

	private String printers() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < mList.getAdapter().getCount(); i++) {
			names.append(((PrinterInfo) mList.getAdapter().getItem(i)).mPrinterName).append(';');
		}
		return names.toString();
	}

	private void awaitPrinters(String names) throws Exception {
		// On a timeout, the failure names the printers actually listed, to show what differed.
		try {
			Service.await(() -> printers().equals(names) && !ShadowDialog.getLatestDialog().isShowing());
		} catch (AssertionError e) {
			throw new AssertionError("printers listed: " + printers(), e);
		}
	}

	private int position(String name) {
		for (int i = 0; i < mList.getAdapter().getCount(); i++) {
			if (((PrinterInfo) mList.getAdapter().getItem(i)).mPrinterName.equals(name)) {
				return i;
			}
		}
		// Fails with the missing name, so looking up an unlisted printer stops the test.
		throw new AssertionError(name);
	}

	private String state(String name) throws Exception {
		// Builds a fresh row rather than reading a laid-out child, so the check also works for
		// rows that are off screen.
		View row = mList.getAdapter().getView(position(name), null, mList);
		return ((TextView) row.findViewById(R.id.printer_connection_state)).getText().toString();
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void printersWithStatusNearbyPrinterAndRename() throws Exception {
		// Status can arrive after the list; until it does, the row lookup may throw, which counts
		// as not yet ready.
		Service.await(() -> {
			try {
				return state("Studio").equals("Warning");
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals("Ready", state("Office Jet"));
		assertEquals("Offline", state("Lobby"));
		// Discovery ended with its timeout, and JmDNS was closed with it.
		Service.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("JmDNS(")), 1);

		// A row of a printer whose state is still unknown, reused for the nearby printer, shows its icon.
		PrinterInfo unknown = new PrinterInfo();
		unknown.mPrinterName = "Unknown";
		unknown.mPrinterType = Constants.PRINTER_TYPE_REMOTE;
		// A separate adapter holding only these two entries lets the test pass row 0's view back
		// in as convertView for row 1.
		PrinterListAdapter rows = new PrinterListAdapter(mPrinters, R.layout.printer_list_item, "printer_management_flow");
		rows.add(unknown);
		rows.add((PrinterInfo) mList.getAdapter().getItem(position("Designjet T520 [5A1B2C]")));
		View row = rows.getView(0, null, mList);
		assertEquals(View.GONE, row.findViewById(R.id.printer_status_icon).getVisibility());
		assertEquals(View.VISIBLE, rows.getView(1, row, mList).findViewById(R.id.printer_status_icon).getVisibility());

		shadowOf(mList).performItemClick(position("Office Jet"));
		FriendlyNameActivity rename = RepositoryTest.started(mPrinters, FriendlyNameActivity.class);
		// Clicking an account printer opens the rename screen with its e-mail address, model and
		// status.
		assertEquals("office-jet@printers.example",
				((TextView) rename.findViewById(R.id.friendly_name_printer_email_textview)).getText().toString());
		assertEquals("Officejet Pro 8600",
				((TextView) rename.findViewById(R.id.friendly_name_printer_model_textview)).getText().toString());
		assertEquals("Ready", ((TextView) rename.findViewById(R.id.friendly_name_status_textview)).getText().toString());
		View save = rename.findViewById(R.id.save_button);
		// Save stays hidden until the name is edited.
		assertEquals(View.GONE, save.getVisibility());
		((EditText) rename.findViewById(R.id.friendly_name_edittext)).setText("Front Office");
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		Service.await(rename::isFinishing);
		// Consumes the recorded start before the result is delivered.
		shadowOf(mPrinters).getNextStartedActivityForResult();
		shadowOf(mPrinters).receiveResult(new Intent(mPrinters, FriendlyNameActivity.class), Activity.RESULT_OK, null);
		// The renamed printer keeps its place at the top of the list.
		awaitPrinters("Front Office;Design Plotter;Lobby;Studio;Designjet T520 [5A1B2C];");

		shadowOf(mList).performItemClick(position("Lobby"));
		FriendlyNameActivity unsaved = RepositoryTest.started(mPrinters, FriendlyNameActivity.class);
		((EditText) unsaved.findViewById(R.id.friendly_name_edittext)).setText("Entrance");
		// Back with an unsaved name asks for confirmation and keeps the screen open.
		unsaved.onBackPressed();
		assertEquals(unsaved.getString(R.string.friendly_name_message_on_backpressed), message());
		assertFalse(unsaved.isFinishing());
	}

	private AddEPrinterActivity addByEmail(String address) {
		// The header's right button opens the add-by-e-mail screen, where Add stays disabled until
		// an address is typed.
		mPrinters.findViewById(R.id.header_r_image).performClick();
		AddEPrinterActivity add = RepositoryTest.started(mPrinters, AddEPrinterActivity.class);
		assertFalse(add.findViewById(R.id.add_eprinter_button).isEnabled());
		((EditText) add.findViewById(R.id.eprinter_mail_id)).setText(address);
		assertTrue(add.findViewById(R.id.add_eprinter_button).isEnabled());
		add.findViewById(R.id.add_eprinter_button).performClick();
		return add;
	}

	private void nameAddedPrinter(Activity adder, String name) throws Exception {
		// Sets the name, saves, then passes each result down the chain: from PrinterAddedActivity
		// to the adder, which must finish, and from the adder to the printer list.
		PrinterAddedActivity added = RepositoryTest.started(adder, PrinterAddedActivity.class);
		((EditText) added.findViewById(R.id.printer_added_editText)).setText(name);
		added.findViewById(R.id.printer_added_save_button).performClick();
		Service.await(added::isFinishing);
		shadowOf(adder).receiveResult(new Intent(adder, PrinterAddedActivity.class), shadowOf(added).getResultCode(), null);
		assertTrue(adder.isFinishing());
		shadowOf(mPrinters).receiveResult(new Intent(mPrinters, adder.getClass()), shadowOf(adder).getResultCode(), null);
	}

	@Test
	public void addPrinterByEmailWithBareName() throws Exception {
		// A bare name without a domain is accepted, and the added printer is listed before the
		// nearby one.
		AddEPrinterActivity add = addByEmail("hallway");
		Service.await(() -> shadowOf(add).peekNextStartedActivity() != null);
		nameAddedPrinter(add, "Hallway");
		awaitPrinters("Office Jet;Design Plotter;Lobby;Studio;Hallway;Designjet T520 [5A1B2C];");
	}

	@Test
	public void addPrinterRefusals() throws Exception {
		// Each address is paired with the refusal text it should produce; all three share the same
		// dialog header.
		String[][] cases = {
				{ "office-jet@printers.example", mPrinters.getString(R.string.add_printer_message_on_alredy_added) },
				{ "bobs-desk", mPrinters.getString(R.string.add_printer_message_on_owner_permission) },
				{ "nobody@printers.example", mPrinters.getString(R.string.add_printer_message_on_error_input) } };
		for (String[] refusal : cases) {
			AddEPrinterActivity add = addByEmail(refusal[0]);
			Service.await(() -> refusal[1].equals(message()));
			assertEquals(add.getString(R.string.printer_cannot_be_added),
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_header)).getText().toString());
		}
	}

	@Test
	public void addNearbyPrinter() throws Exception {
		shadowOf(mList).performItemClick(position("Designjet T520 [5A1B2C]"));
		AddThisPrinterActivity add = RepositoryTest.started(mPrinters, AddThisPrinterActivity.class);
		// Connecting fetches the printer's ePrint configuration before the naming screen starts.
		add.findViewById(R.id.local_printer_connect).performClick();
		Service.await(() -> shadowOf(add).peekNextStartedActivity() != null);
		assertTrue(Service.REQUESTS.contains("GET printer /ePrint/ePrintConfigDyn.xml"));
		// Saving with the name field left empty keeps the name shown as its hint.
		nameAddedPrinter(add, "");
		// The added printer takes the model name Designjet T520, while the discovered entry with
		// its bracketed suffix stays listed.
		awaitPrinters("Office Jet;Design Plotter;Lobby;Studio;Designjet T520;Designjet T520 [5A1B2C];");
	}
}
