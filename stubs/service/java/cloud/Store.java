/*
 * Part of the cloud service stand-in (see CloudService): its state. Accounts come from
 * accounts.txt in the data folder, each account's repositories are the folders under
 * <user id>/repositories; sessions and events live in memory.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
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
		final List<BufferedImage> mPages;
		final long mCreated = System.currentTimeMillis();
		volatile long mUpdated = mCreated;
		volatile String mPrinterName;
		volatile String mJobStatus;

		Event(String id, String userId, String name, String type, Account owner, List<BufferedImage> pages) {
			mId = "E" + id;
			mFileId = "F" + id;
			mJobId = "J" + id;
			mUserId = userId;
			mName = name;
			mType = type;
			mOwnerName = owner.mName;
			mOwnerEmail = owner.mEmail;
			mPages = pages;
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

	static final long PREVIEW_DELAY_MILLIS = 1500;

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
		for (String line : Files.readAllLines(new File(data, "accounts.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				Account account = new Account(line.split("\\|"));
				mAccountsByEmail.put(account.mEmail, account);
				mAccountsById.put(account.mUserId, account);
			}
		}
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
		Event event = new Event(String.valueOf(mNextId.getAndIncrement()), userId, name, type, mAccountsById.get(userId), pages);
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
