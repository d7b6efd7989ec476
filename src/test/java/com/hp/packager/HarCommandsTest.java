/*
 * Runs the Har and UnHar commands in separate JVM processes on a temporary folder of two tiles,
 * and checks that unpacking gives back the packed bytes: all at once, over longer existing files,
 * or one named file at a time. pack writes the tiles and runs Har, and each test then runs UnHar
 * and reads the results from disk. run builds the class path from folders under target and from
 * target/android-all.path, so those build outputs must exist before any test runs. A separate test
 * checks that HarFileArchive refuses a missing archive with an IOException.
 */
package com.hp.packager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osmdroid.tileprovider.modules.HarFileArchive;

/** Packing and unpacking HAR files: the Har and UnHar commands, run on a plain JVM as the README gives them. */
public class HarCommandsTest {

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so pack can create
	 * "tiles" anew in every test.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/** Runs a command's main class with the README's class path; its output is the result. */
	private static String run(String command, String... args) throws Exception {
		// target/android-log comes first on the class path, so its Log class is found before the
		// one in the android-all list that follows. trim drops the trailing newline from the .path
		// file. If that file is missing, run throws before any process starts.
		String classPath = "target/android-log" + File.pathSeparator + "target/classes" + File.pathSeparator
				+ new String(Files.readAllBytes(new File("target/android-all.path").toPath()), StandardCharsets.UTF_8).trim();
		// Four slots come before the arguments: this JVM's java binary, -cp, the class path and
		// the main class. For example, UnHar with two arguments makes a six-element command line.
		String[] line = new String[args.length + 4];
		line[0] = System.getProperty("java.home") + "/bin/java";
		line[1] = "-cp";
		line[2] = classPath;
		line[3] = "com.hp.packager." + command;
		System.arraycopy(args, 0, line, 4, args.length);
		// Standard error is merged into the output, so Log lines and any stack trace show up in
		// the string run returns.
		Process process = new ProcessBuilder(line).redirectErrorStream(true).start();
		// Reading to the end of the stream before waitFor drains the pipe, so a command that
		// prints a lot cannot stall on a full pipe. The exit code is never checked: tests judge
		// only the output and the files.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return output;
	}

	private final byte[] mFirst = "first tile".getBytes(StandardCharsets.UTF_8);
	private final byte[] mSecond = new byte[10000];

	/** Packs a folder of two tiles with the Har command. */
	private File pack() throws Exception {
		Path tiles = mFolder.newFolder("tiles").toPath();
		// The cast wraps: for example, i = 40 gives 280, which is stored as 24.
		for (int i = 0; i < mSecond.length; i++) {
			mSecond[i] = (byte) (i * 7);
		}
		// The names have the shape fileId_page_level_column_row.jpg, which CloudService.har also
		// writes.
		Files.write(tiles.resolve("F1_1_000_000_000.jpg"), mFirst);
		Files.write(tiles.resolve("F1_1_001_000_001.jpg"), mSecond);
		File har = new File(mFolder.getRoot(), "page.har");
		// Har prints a line containing "Done in" when it finishes; without that line the test
		// fails here, before any unpacking.
		assertTrue(run("Har", tiles.toString(), har.getPath()).contains("Done in"));
		return har;
	}

	@Test
	public void packedFolderUnpacksToTheSameBytes() throws Exception {
		File har = pack();
		File all = new File(mFolder.getRoot(), "all");
		run("UnHar", har.getPath(), all.getPath());
		// Exactly the two packed files appear, so UnHar creates the target folder itself and adds
		// nothing else to it.
		assertEquals(2, all.list().length);
		assertArrayEquals(mFirst, Files.readAllBytes(new File(all, "F1_1_000_000_000.jpg").toPath()));
		assertArrayEquals(mSecond, Files.readAllBytes(new File(all, "F1_1_001_000_001.jpg").toPath()));

		// Unpacking again over longer files leaves just the packed bytes.
		Files.write(new File(all, "F1_1_000_000_000.jpg").toPath(), mSecond);
		run("UnHar", har.getPath(), all.getPath());
		assertArrayEquals(mFirst, Files.readAllBytes(new File(all, "F1_1_000_000_000.jpg").toPath()));
	}

	@Test(expected = IOException.class)
	public void missingArchiveCannotBeOpenedForTiles() throws Exception {
		// Nothing exists at that name in the fresh folder, so getHarFileArchive must throw an
		// IOException rather than return an archive.
		HarFileArchive.getHarFileArchive(new File(mFolder.getRoot(), "F9_1.har"));
	}

	@Test
	public void unpackOneNamedFile() throws Exception {
		File har = pack();
		File one = mFolder.newFolder("one");
		// With three arguments, the middle one names the single entry to extract.
		run("UnHar", har.getPath(), "F1_1_001_000_001.jpg", one.getPath());
		assertEquals(1, one.list().length);
		assertArrayEquals(mSecond, Files.readAllBytes(new File(one, "F1_1_001_000_001.jpg").toPath()));

		String missing = run("UnHar", har.getPath(), "F9_1_000_000_000.jpg", one.getPath());
		// The output doubles as the assertion message, so a failure shows what UnHar printed.
		assertTrue(missing, missing.contains("File not found in HAR package"));
		assertFalse(new File(one, "F9_1_000_000_000.jpg").exists());
	}
}
