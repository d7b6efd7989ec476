/*
 * Part of the cloud service stand-in (see CloudService): its state. Accounts come from
 * accounts.txt in the data folder, each account's repositories are the folders under
 * <user id>/repositories; sessions live in memory.
 */
package cloud;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

	private final File mData;
	private final Map<String, Account> mAccountsByEmail = new ConcurrentHashMap<String, Account>();
	/** session token -> user id */
	private final Map<String, String> mSessions = new ConcurrentHashMap<String, String>();

	Store(File data) throws IOException {
		mData = data;
		for (String line : Files.readAllLines(new File(data, "accounts.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				Account account = new Account(line.split("\\|"));
				mAccountsByEmail.put(account.mEmail, account);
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

	List<String> repositories(String userId) {
		String[] names = new File(mData, userId + "/repositories").list();
		List<String> list = new ArrayList<String>(names == null ? List.of() : Arrays.asList(names));
		list.sort(null);
		return list;
	}
}
