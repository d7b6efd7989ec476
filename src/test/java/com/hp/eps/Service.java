/*
 * Gives each test a fresh app and a freshly started cloud service process, and lets tests wait on
 * the app's asynchronous work. start clears the app's static singletons and stops any service
 * process left by an earlier test. It then launches a new process and blocks until that process
 * prints its ready line. After that, a daemon thread copies every other output line into REQUESTS.
 * await advances the main looper in small steps until a condition holds.
 */
package com.hp.eps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hp.eps.db.DataManager;
import com.hp.eps.http.UserInfoProvider;
import com.hp.eps.utils.DialogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/**
 * Starts each test with a fresh app, runs the cloud service stand-in (stubs/service) in a process
 * of its own, fresh from its data files, and waits on the app's requests to it.
 */
final class Service {

	/** Every request the running stand-in has served, as "METHOD path". */
	static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * synchronized only serialises starts within one copy of the class; the system property is
	 * what links the copies across sandboxes.
	 */
	static synchronized void start() throws Exception {
		freshApp();
		// Each Robolectric sandbox has its own copy of this class, so the running stand-in is
		// found through the JVM's own properties.
		String running = System.getProperty("cloud.service.pid");
		if (running != null) {
			// Waiting for the old process to exit after destroy makes sure it is gone before the
			// new one starts.
			ProcessHandle.of(Long.parseLong(running)).ifPresent(process -> {
				process.destroy();
				process.onExit().join();
			});
		}
		// Clearing the list here means that counts taken in a test cover only the requests served
		// during it.
		REQUESTS.clear();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child runs on the same Java and class path as the tests, with its own hosts file,
		// key store and data directory; its stderr goes to the test output, while its stdout is
		// read below.
		Process process = new ProcessBuilder(java, "-Djdk.net.hosts.file=stubs/service/hosts",
				"-cp", System.getProperty("java.class.path"), "cloud.CloudService",
				"target/service.p12", "stubs/service/data")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The pid is recorded at once, so the next start can stop this process even if this start
		// then fails.
		System.setProperty("cloud.service.pid", String.valueOf(process.pid()));
		CountDownLatch ready = new CountDownLatch(1);
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				// The first line starting with ready releases start, and every other line is
				// recorded as a served request.
				for (String line; (line = out.readLine()) != null;) {
					if (line.startsWith("ready")) {
						ready.countDown();
					} else {
						REQUESTS.add(line);
					}
				}
			} catch (Exception e) {
				// the process has ended
			}
		});
		// The thread is a daemon so that a reader blocked on the stream cannot keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		// The process has 20 seconds to report that it is ready.
		if (!ready.await(20, TimeUnit.SECONDS)) {
			throw new IllegalStateException("the service stand-in did not start");
		}
	}

	/**
	 * Runs the main looper until the condition holds, as the app's answers arrive on it; its clock
	 * goes on five times as fast as the real one, so that the app's delayed messages come too.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		await(condition, 5);
	}

	/** The same, with the looper's clock going on this many times as fast as the real one. */
	static void await(BooleanSupplier condition, int pace) throws InterruptedException {
		// There is a 30-second wall-clock limit, and on timeout the failure lists the requests
		// served, which shows how far the app got.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each round advances the looper clock by 20 ms times pace, 100 ms at the default pace
			// of 5, while the real sleep below is 20 ms; that ratio is the fivefold speed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20 * pace));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; requests served: " + REQUESTS);
			}
			// The real sleep gives the app's background threads and the service time to answer.
			Thread.sleep(20);
		}
	}

	/**
	 * Each test is a fresh start of the app: Robolectric keeps a class's static fields from one
	 * test to the next, so the app's singletons (dialogs, signed-in user, database) are dropped.
	 */
	static void freshApp() {
		// The names must match the app's static fields exactly, because ReflectionHelpers fails at
		// runtime on a field it cannot find.
		ReflectionHelpers.setStaticField(DialogManager.class, "mDialogManager", null);
		ReflectionHelpers.setStaticField(DialogManager.class, "mOpenInDialogManager", null);
		ReflectionHelpers.setStaticField(UserInfoProvider.class, "mCurrentUser", null);
		ReflectionHelpers.setStaticField(DataManager.class, "mDataManager", null);
	}

	private Service() {
	}
}
