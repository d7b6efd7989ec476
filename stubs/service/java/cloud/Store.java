/*
 * Part of the cloud service stand-in (see CloudService): its state. Accounts come from
 * accounts.txt in the data folder, each account's repositories are the folders under
 * <user id>/repositories, its history starts from <user id>/events.txt, whose files are in
 * <user id>/files, and its printers from <user id>/printers.txt, among those printers.txt knows;
 * sessions, events and printer lists live in memory.
 */
package cloud;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {

	static final class Account {
		final String mUserId;
		final String mEmail;
		final String mPassword;
		final String mName;

		Account(String[] fields) {
			mUserId = fields[0];
			mEmail = fields[1];
			mPassword = fields[2];
			mName = fields[3];
		}
	}

	/** A print, scan or share, with the pages of its file. */
	static final class Event {
		final String mId;
		final String mFileId;
		final String mJobId;
		final String mUserId;
		final String mName;
		final String mType;
		final String mOwnerName;
		final String mOwnerEmail;
		/** Filled when the event's file arrives; a print event's file is uploaded after it is made. */
		final List<BufferedImage> mPages = new CopyOnWriteArrayList<BufferedImage>();
		final long mCreated;
		volatile long mUpdated;
		volatile String mPrinterName;
		volatile String mJobStatus;
		volatile boolean mShared;
		/** page -> the token its tiles are asked with */
		final Map<Integer, String> mTileTokens = new ConcurrentHashMap<Integer, String>();
		/** "page level" -> the page scaled down by 2^level */
		private final Map<String, BufferedImage> mScaled = new ConcurrentHashMap<String, BufferedImage>();

		Event(String id, String userId, String name, String type, Account owner, List<BufferedImage> pages, long created) {
			mId = "E" + id;
			mFileId = "F" + id;
			mJobId = "J" + id;
			mUserId = userId;
			mName = name;
			mType = type;
			mOwnerName = owner.mName;
			mOwnerEmail = owner.mEmail;
			mPages.addAll(pages);
			mCreated = created;
			mUpdated = created;
		}

		BufferedImage scaled(int page, int level) {
			return mScaled.computeIfAbsent(page + " " + level, key -> Pages.scale(mPages.get(page - 1), 1.0 / (1 << level)));
		}

		/** Making a file's preview takes the service a moment. */
		boolean isPreviewReady() {
			return System.currentTimeMillis() - mCreated >= PREVIEW_DELAY_MILLIS;
		}
	}

	/** A folder or file in a repository; its path starts at the repository's root with "/". */
	static final class Item {
		final String mName;
		final String mPath;
		final File mFile;

		Item(File file, String path) {
			mName = file.getName();
			mPath = path;
			mFile = file;
		}
	}

	/** A printer the service knows. */
	static final class Printer {
		final String mId;
		final String mEmail;
		final String mMakeAndModel;
		final String mModelNumber;
		final String mFamily;
		final String mConnection;
		final String mState;
		/** The only account that may add it, or null when any may. */
		final String mOwner;

		Printer(String[] fields) {
			mId = fields[0];
			mEmail = fields[1];
			mMakeAndModel = fields[2];
			mModelNumber = fields[3];
			mFamily = fields[4];
			mConnection = fields[5];
			mState = fields[6];
			mOwner = fields[7].isEmpty() ? null : fields[7];
		}
	}

	static final long PREVIEW_DELAY_MILLIS = 1500;
	private final Map<String, Printer> mPrinters = new ConcurrentHashMap<String, Printer>();
	/** user id -> printer id -> the account's name for it, in the order they were added */
	private final Map<String, Map<String, String>> mAccountPrinters = new ConcurrentHashMap<String, Map<String, String>>();

	private final File mData;
	private final AtomicInteger mNextId = new AtomicInteger(100);
	private final Map<String, Account> mAccountsById = new ConcurrentHashMap<String, Account>();
	/** event id -> event, of every account */
	private final Map<String, Event> mEvents = new ConcurrentHashMap<String, Event>();
	private final Map<String, Account> mAccountsByEmail = new ConcurrentHashMap<String, Account>();
	/** session token -> user id */
	private final Map<String, String> mSessions = new ConcurrentHashMap<String, String>();

	Store(File data) throws IOException {
		mData = data;
		for (String line : lines(new File(data, "accounts.txt"))) {
			Account account = new Account(line.split("\\|"));
			mAccountsByEmail.put(account.mEmail, account);
			mAccountsById.put(account.mUserId, account);
		}
		for (String line : lines(new File(data, "printers.txt"))) {
			Printer printer = new Printer(line.split("\\|", -1));
			mPrinters.put(printer.mId, printer);
		}
		for (Account account : mAccountsById.values()) {
			Map<String, String> printers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
			for (String line : lines(new File(data, account.mUserId + "/printers.txt"))) {
				String[] fields = line.split("\\|");
				printers.put(fields[0], fields[1]);
			}
			mAccountPrinters.put(account.mUserId, printers);
			for (String line : lines(new File(data, account.mUserId + "/events.txt"))) {
				seed(account, line.split("\\|", -1));
			}
		}
	}

	/** The lines of a data file that are neither blank nor comments; none when there is no file. */
	static List<String> lines(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.startsWith("#")) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	Printer printer(String id) {
		return id == null ? null : mPrinters.get(id);
	}

	Printer printerByEmail(String email) {
		for (Printer printer : mPrinters.values()) {
			if (printer.mEmail.equalsIgnoreCase(email)) {
				return printer;
			}
		}
		return null;
	}

	/** The account's printers: printer id -> its name for it. */
	Map<String, String> printers(String userId) {
		return mAccountPrinters.get(userId);
	}

	/** fields: type, file, printer, job status, hours since, owner's user id when shared */
	private void seed(Account account, String[] fields) throws IOException {
		File file = new File(mData, account.mUserId + "/files/" + fields[1]);
		Account owner = fields[5].isEmpty() ? account : mAccountsById.get(fields[5]);
		long created = System.currentTimeMillis() - Long.parseLong(fields[4]) * 3600000L;
		Event event = new Event(String.valueOf(mNextId.getAndIncrement()), account.mUserId, file.getName(), fields[0],
				owner, Pages.of(file), created);
		event.mPrinterName = fields[2].isEmpty() ? null : fields[2];
		event.mJobStatus = fields[3].isEmpty() ? null : fields[3];
		mEvents.put(event.mId, event);
	}

	/**
	 * The account's events of a type (all, print, scan, or sharedwithme: shares from others) whose
	 * name holds the search text, by name A to Z or by last update, newest first.
	 */
	List<Event> events(String userId, String type, String search, boolean byName) {
		List<Event> list = new ArrayList<Event>();
		Account account = mAccountsById.get(userId);
		for (Event event : mEvents.values()) {
			boolean ofType = type == null || type.equals("all")
					|| (type.equals("print") && event.mType.equals("PRINT"))
					|| (type.equals("scan") && event.mType.equals("SCAN"))
					|| (type.equals("sharedwithme") && event.mType.equals("SHARE") && !event.mOwnerEmail.equals(account.mEmail));
			if (event.mUserId.equals(userId) && ofType
					&& (search == null || event.mName.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))) {
				list.add(event);
			}
		}
		list.sort(byName ? (a, b) -> a.mName.compareToIgnoreCase(b.mName) : (a, b) -> Long.compare(b.mUpdated, a.mUpdated));
		return list;
	}

	Account account(String email) {
		return email == null ? null : mAccountsByEmail.get(email);
	}

	String startSession(String userId) {
		String token = UUID.randomUUID().toString();
		mSessions.put(token, userId);
		return token;
	}

	boolean isSession(String userId, String token) {
		return token != null && userId.equals(mSessions.get(token));
	}

	void endSession(String token) {
		mSessions.remove(token);
	}

	/** The folders and files of a repository folder, folders first, or null when there is none. */
	List<Item> children(String userId, String repository, String path) {
		String folder = path == null || path.isEmpty() ? "/" : path;
		File[] files = repositoryFile(userId, repository, folder).listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
				: a.getName().compareTo(b.getName()));
		List<Item> items = new ArrayList<Item>();
		for (File file : files) {
			items.add(new Item(file, (folder.endsWith("/") ? folder : folder + "/") + file.getName()));
		}
		return items;
	}

	File repositoryFile(String userId, String repository, String path) {
		return new File(mData, userId + "/repositories/" + repository + path);
	}

	Event addEvent(String userId, String name, String type, List<BufferedImage> pages) {
		Event event = new Event(String.valueOf(mNextId.getAndIncrement()), userId, name, type, mAccountsById.get(userId), pages,
				System.currentTimeMillis());
		mEvents.put(event.mId, event);
		return event;
	}

	/** The account's event with this id, or null. */
	Event event(String userId, String eventId) {
		Event event = eventId == null ? null : mEvents.get(eventId);
		return event != null && event.mUserId.equals(userId) ? event : null;
	}

	/** The account's event whose job this is, or null. */
	Event eventOfJob(String userId, String jobId) {
		for (Event event : mEvents.values()) {
			if (event.mUserId.equals(userId) && event.mJobId.equals(jobId)) {
				return event;
			}
		}
		return null;
	}

	/** Dates as the app reads them: "03:15 PM Tue, Mar 5, 2013". */
	static String date(long millis) {
		return new SimpleDateFormat("hh:mm a EEE, MMM d, yyyy", Locale.US).format(new Date(millis));
	}

	List<String> repositories(String userId) {
		String[] names = new File(mData, userId + "/repositories").list();
		List<String> list = new ArrayList<String>(names == null ? List.of() : Arrays.asList(names));
		list.sort(null);
		return list;
	}
}
