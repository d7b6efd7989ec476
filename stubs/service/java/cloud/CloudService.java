/*
 * Stand-in for the cloud print service (README, "Stand-ins"): a plain HTTPS server for every URL
 * the app's URLProvider builds, answering in the XML its ResponseHandler parses, from its own state
 * (Store), which starts from the data files beside it. It is not the real service: it serves one
 * process's worth of accounts, sessions, repositories, printers and events, and keeps them in
 * memory only.
 *
 * Run: java -Djdk.net.hosts.file=stubs/service/hosts cloud.CloudService <keystore> <data folder>
 * It listens on port 443 of the address the hosts file gives service.example, logs every request
 * as "METHOD path" on standard output, and stops when its standard input closes. The nearby
 * printer stand-in (NearbyPrinter) runs beside it.
 */
package cloud;

import com.hp.packager.Har;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Every request enters at handle, which decodes its parameters, lets route choose a method from
 * the path segments, and writes back the Reply that method builds. All account, event and printer
 * state lives in the one Store, which the server's worker threads share.
 */
public class CloudService {

	/**
	 * main resolves this name to find the address to listen on, and share and event build absolute
	 * links from BASE, so the app must reach the service under this same name.
	 */
	static final String HOST = "service.example";
	static final String BASE = "https://" + HOST + "/heleni/";
	/**
	 * Opens both the PKCS12 keystore and the key inside it, so the keystore given to main needs
	 * one password for both.
	 */
	private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

	private final Store mStore;

	CloudService(Store store) {
		mStore = store;
	}

	/**
	 * args[0] is the keystore file and args[1] the data folder, and both are required. TLS is set
	 * up before the server starts, and "ready" is printed only after the server and the nearby
	 * printer are running, so a parent process can wait for that line before sending requests.
	 */
	public static void main(String[] args) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[0])) {
			keyStore.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		// Null trust managers and a null source of randomness take the JDK's defaults; the server
		// only needs its own key managers here.
		tls.init(keys.getKeyManagers(), null, null);

		CloudService service = new CloudService(new Store(new File(args[1])));
		// The name resolves through the hosts file given by jdk.net.hosts.file, so the server
		// listens on that one address only, with a backlog of 50 pending connections.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", service::handle);
		// Up to eight requests are handled at once, so the handlers reach mStore from several
		// threads.
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		NearbyPrinter.start(new File(args[1], "nearby-printer.txt"));
		System.out.println("ready " + BASE);
		System.out.flush();
		// The parent's end of standard input closing means it has gone: so does the service.
		while (System.in.read() != -1) {
		}
		// The pool's threads are not daemon threads, so main must end the process explicitly.
		System.exit(0);
	}

	/**
	 * Only RuntimeException is caught. A bad number such as page=x throws NumberFormatException in
	 * a handler and comes back as an HTTP 200 ServerError reply, while an IOException goes up to
	 * the server instead of producing a reply.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		System.out.println(exchange.getRequestMethod() + " " + path);
		System.out.flush();
		Reply reply;
		try {
			Map<String, String> params = params(exchange);
			reply = route(path.split("/"), params, exchange);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Reply.status("0", "ServerError", String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.mContentType);
		// Every Reply body is non-empty, so a fixed Content-Length is sent; HttpServer would treat
		// a length of 0 as chunked.
		exchange.sendResponseHeaders(reply.mHttpStatus, reply.mBody.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.mBody);
		}
	}

	/** path: "", "heleni", then the user id (or "login") and the rest. */
	private Reply route(String[] path, Map<String, String> params, HttpExchange exchange) throws IOException {
		// split keeps the leading empty segment: /heleni/u1/printers gives "", "heleni", "u1",
		// "printers", a length of 4. Anything not under heleni gets a 404.
		if (path.length < 3 || !path[1].equals("heleni")) {
			return Reply.notFound();
		}
		// Login is the only route checked before the session, since the client has no token yet.
		if (path.length == 3 && path[2].equals("login")) {
			return login(params);
		}
		String userId = path[2];
		// The token may come from the query or from a form body, and every later route needs it to
		// match this user id.
		if (!mStore.isSession(userId, params.get("sessionToken"))) {
			return Reply.status("0", "WrongSessionID", "The session is not known");
		}
		// rest is everything after the user id. For example, /heleni/u1/events/E7/info has length
		// 6, with the event id at index 4 and the action at index 5. Routes are tried in this
		// order, and the first match wins.
		String rest = String.join("/", Arrays.copyOfRange(path, 3, path.length));
		if (rest.equals("logout")) {
			mStore.endSession(params.get("sessionToken"));
			return Reply.status("1", null, "Logged out");
		}
		if (rest.equals("repositories/list")) {
			return repositories(userId);
		}
		if (path.length == 6 && path[3].equals("repositories") && path[5].equals("getChildren")) {
			return children(userId, path[4], params.get("path"));
		}
		if (path.length == 6 && path[3].equals("repositories") && path[5].equals("getFileFromCR")) {
			return repositoryFileEvent(userId, path[4], params.get("path"));
		}
		if (path.length == 6 && path[3].equals("events") && path[5].equals("info")) {
			return eventInfo(userId, mStore.event(userId, path[4]), params.get("sessionToken"));
		}
		if (path.length == 7 && path[3].equals("event") && path[5].equals("file")) {
			return fileInfo(mStore.event(userId, path[4]));
		}
		if (rest.equals("events/createprint")) {
			return createPrintEvent(userId, exchange);
		}
		// This is the fileURI that createPrintEvent answers with, printEvents/event id/job
		// id/file; the event is looked up by index 4.
		if (path.length == 7 && path[3].equals("printEvents") && path[6].equals("file")) {
			return upload(mStore.event(userId, path[4]), exchange);
		}
		// The path is printer/printer id/fileId/job id, and the job id finds the event to print.
		if (path.length == 7 && path[3].equals("printer") && path[5].equals("fileId")) {
			return print(userId, path[4], mStore.eventOfJob(userId, path[6]), params);
		}
		if (rest.equals("printers")) {
			return printers(userId);
		}
		if (path.length == 6 && path[3].equals("printers") && path[5].equals("status")) {
			return printerStatus(userId, path[4]);
		}
		if (rest.equals("printers/addPrinter")) {
			return addPrinter(userId, params.get("printerId"), params.get("printerMail"));
		}
		if (path.length == 6 && path[3].equals("printer") && path[5].equals("setPrinterFriendlyName")) {
			return rename(userId, path[4], params.get("friendlyName"));
		}
		if (rest.equals("events/list")) {
			return events(userId, params);
		}
		if (rest.equals("thumbnailJob")) {
			return thumbnail(mStore.eventOfJob(userId, params.get("jobId")));
		}
		if (path.length == 6 && path[3].equals("events") && path[5].equals("FPProcess")) {
			return tileInfo(mStore.event(userId, path[4]), params.get("page"));
		}
		if (path.length == 7 && path[3].equals("events") && path[5].equals("tiles")) {
			return tile(mStore.event(userId, path[4]), params, path[6]);
		}
		if (path.length == 6 && path[3].equals("events") && path[5].equals("FullPreviewFile")) {
			return har(mStore.event(userId, path[4]), params);
		}
		if (rest.equals("italusShare")) {
			return share(mStore.event(userId, params.get("sourceEvent")));
		}
		if (rest.equals("previewJob")) {
			return page(mStore.eventOfJob(userId, params.get("jobId")), params.get("pageNumber"));
		}
		return Reply.notFound();
	}

	private Reply children(String userId, String repository, String folder) {
		List<Store.Item> items = mStore.children(userId, repository, folder);
		// A null list means the folder does not exist. An empty folder instead gives a feed with
		// totalResults 0.
		if (items == null) {
			return Reply.status("0", "ErrorGettingList", "No such folder");
		}
		Xml xml = new Xml("feed");
		xml.element("totalResults", String.valueOf(items.size()));
		for (Store.Item item : items) {
			xml.open("entry").element("name", item.mName)
					.element("type", item.mFile.isDirectory() ? "folder" : "file")
					.element("path", item.mPath).element("size", String.valueOf(item.mFile.length()))
					.element("date", Store.date(item.mFile.lastModified())).close("entry");
		}
		return Reply.xml(xml);
	}

	/** A repository file becomes an event of the account's, whose preview is then being made. */
	private Reply repositoryFileEvent(String userId, String repository, String filePath) throws IOException {
		// A missing path parameter is refused before the store is asked.
		File file = filePath == null ? null : mStore.repositoryFile(userId, repository, filePath);
		if (file == null || !file.isFile()) {
			return Reply.status("0", "ErrorGettingCRFile", "No such file");
		}
		// The event gets its pages from the file at once, whereas createPrintEvent's event stays
		// empty until its upload.
		Store.Event event = mStore.addEvent(userId, file.getName(), "PRINT", Pages.of(file));
		return Reply.xml(new Xml("response").element("eventID", event.mId));
	}

	/** Makes a print event from the XML the app sends; its file is uploaded to the answered URI. */
	private Reply createPrintEvent(String userId, HttpExchange exchange) throws IOException {
		Element payload;
		try {
			// The whole body is parsed as XML; a body that is not XML gets a BadPayload status
			// rather than a ServerError.
			payload = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody()).getDocumentElement();
		} catch (SAXException | ParserConfigurationException e) {
			return Reply.status("0", "BadPayload", "The print event is not well-formed XML");
		}
		String name = text(payload, "Name");
		// The root element must be printEvent, and a Name must appear somewhere below it.
		if (!payload.getTagName().equals("printEvent") || name == null) {
			return Reply.status("0", "BadPayload", "The print event names no file");
		}
		// The name arrives URL-encoded inside the XML and is decoded once. The event starts with
		// no pages, so print refuses it until upload adds them.
		Store.Event event = mStore.addEvent(userId, URLDecoder.decode(name, StandardCharsets.UTF_8), "PRINT",
				List.of());
		Xml xml = new Xml("response");
		// The href is relative to the user's path and leads back to the printEvents route. A
		// missing mimetype is echoed as the text "null".
		xml.open("printEvent", "id", event.mId).open("fileURI", "href", "/printEvents/" + event.mId + "/" + event.mJobId + "/file")
				.close("fileURI").element("mimetype", String.valueOf(text(payload, "mimetype"))).close("printEvent");
		return Reply.xml(xml);
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants, so the first match at any depth wins; the
		// result is null when there is no match.
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	/** Takes the first part of a multipart upload as the event's file. */
	private Reply upload(Store.Event event, HttpExchange exchange) throws IOException {
		// String.valueOf turns a missing header into "null", which holds no boundary and is
		// therefore refused below.
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (event == null || at < 0) {
			return Reply.status("0", "UploadFailed", "No such print event or no file");
		}
		byte[] body = readAll(exchange.getRequestBody());
		// ISO-8859-1 maps every byte to exactly one char, so indexes found in text are also byte
		// offsets into body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		// For example, multipart/form-data; boundary=abc gives --abc. The 9 skips "boundary=", and
		// quotes around the value are dropped.
		String boundary = "--" + type.substring(at + 9).replace("\"", "");
		// start lands just past the blank line that ends the first part's headers. When no blank
		// line follows, indexOf gives -1, start becomes 3, and the check below catches it.
		int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
		// end stops before the CRLF that precedes the next delimiter, so the part's own trailing
		// CRLF is not kept.
		int end = text.indexOf("\r\n" + boundary, start);
		if (start < 4 || end < 0) {
			return Reply.status("0", "UploadFailed", "No file in the upload");
		}
		// Pages are appended, so a second upload to the same event adds its pages after the first
		// ones.
		event.mPages.addAll(Pages.of(event.mName, Arrays.copyOfRange(body, start, end)));
		Xml xml = new Xml("response");
		return Reply.xml(xml.entry("status", "1").entry("message", "Uploaded"));
	}

	/**
	 * Prints an event's job on one of the account's printers with the settings its family takes,
	 * which it logs, and records the print in the account's history.
	 */
	private Reply print(String userId, String printerId, Store.Event job, Map<String, String> params) {
		// The name is the account's own name for the printer, taken from its printer list; the
		// Printer record holds the family and the other shared details.
		String name = mStore.printers(userId).get(printerId);
		Store.Printer printer = mStore.printer(printerId);
		if (name == null || job == null || job.mPages.isEmpty()) {
			return Reply.status("0", "PrintFailed", "No such printer or job");
		}
		// The family decides which fields are required: Sirius and Mercury take only a print
		// ticket, SmallFormat takes copies, quality and paperName, and every other family takes
		// copies and quality.
		List<String> fields = printer.mFamily.equals("SiriusFormatFamily") || printer.mFamily.equals("MercuryFormatFamily")
				? List.of("printticket")
				: printer.mFamily.equals("SmallFormatFamily") ? List.of("numberofcopies", "printquality", "paperName")
						: List.of("numberofcopies", "printquality");
		StringBuilder settings = new StringBuilder("PRINT " + printerId);
		for (String field : fields) {
			// Any missing field fails the whole print before anything is logged or recorded.
			if (params.get(field) == null) {
				return Reply.status("0", "PrintFailed", "Operation failed. Please verify the input values.");
			}
			settings.append(' ').append(field).append('=').append(params.get(field));
		}
		// For example, "PRINT P1 numberofcopies=2 printquality=normal" goes to standard output
		// beside the request log.
		System.out.println(settings);
		// A job that has never been printed (no printer name and no status) becomes the print
		// record itself. After that, each new print of it adds a new event with the same name and
		// pages, so the history keeps one entry per print.
		Store.Event print = job.mPrinterName == null && job.mJobStatus == null ? job
				: mStore.addEvent(userId, job.mName, "PRINT", job.mPages);
		print.mPrinterName = name;
		print.mJobStatus = "COMPLETED";
		print.mUpdated = System.currentTimeMillis();
		Xml xml = new Xml("response");
		return Reply.xml(xml.entry("status", "1").entry("all_files_printed", "true"));
	}

	private Reply printers(String userId) {
		Xml xml = new Xml("printers");
		// The loop runs while holding the map's monitor; both printers(userId) calls must return
		// the same map object for that lock to cover the iteration.
		synchronized (mStore.printers(userId)) {
			for (Map.Entry<String, String> entry : mStore.printers(userId).entrySet()) {
				printer(xml, mStore.printer(entry.getKey()), entry.getValue());
			}
		}
		return Reply.xml(xml);
	}

	/** One printer as the app's printer parsers read it. */
	private static void printer(Xml xml, Store.Printer printer, String name) {
		// OpenPrinter and PaperSize are fixed values, and the status link points at the
		// printers/id/status route.
		xml.open("printer", "id", printer.mId).element("Name", name).element("ModelNumber", printer.mModelNumber)
				.element("Email", printer.mEmail).element("MakeAndModel", printer.mMakeAndModel)
				.element("PrinterStatusLink", "/printers/" + printer.mId + "/status").element("OpenPrinter", "false")
				.element("PrinterFamily", printer.mFamily).element("PaperSize", "A4").close("printer");
	}

	private Reply printerStatus(String userId, String printerId) {
		// Only a printer in the account's own list is reported; a known printer outside that list
		// gives PrinterNotFound.
		Store.Printer printer = mStore.printers(userId).containsKey(printerId) ? mStore.printer(printerId) : null;
		if (printer == null) {
			return Reply.status("0", "PrinterNotFound", "No such printer");
		}
		Xml xml = new Xml("PrinterStatus");
		xml.element("PrinterState", printer.mState).element("ConnectionState", printer.mConnection);
		return Reply.xml(xml);
	}

	/** Adds a printer by id or by e-mail, as the service's own messages refuse what it cannot. */
	private Reply addPrinter(String userId, String printerId, String printerMail) {
		// printerId wins when both are given; the e-mail is used only when no id is sent.
		Store.Printer printer = printerId != null ? mStore.printer(printerId) : mStore.printerByEmail(printerMail);
		if (printer == null) {
			return Reply.status("0", "PrinterCannotBeAdded", "Operation failed. Please verify the input values.");
		}
		// Anyone may add a printer with no owner; an owned printer may be added only by its owner.
		if (printer.mOwner != null && !printer.mOwner.equals(userId)) {
			return Reply.status("0", "PrinterCannotBeAdded", "YouDontHaveAccessToThisPrinter");
		}
		// putIfAbsent both tests and adds, using the make and model as the first friendly name,
		// which rename can change later.
		if (mStore.printers(userId).putIfAbsent(printer.mId, printer.mMakeAndModel) != null) {
			return Reply.status("0", "PrinterCannotBeAdded", "This printer is already in your list.");
		}
		Xml xml = new Xml("response");
		printer(xml, printer, printer.mMakeAndModel);
		return Reply.xml(xml);
	}

	private Reply rename(String userId, String printerId, String name) {
		// replace changes only a printer already in the list and returns null otherwise, so
		// renaming an unknown id fails without adding it. Blank names are refused.
		if (name == null || name.isBlank() || mStore.printers(userId).replace(printerId, name) == null) {
			return Reply.status("0", "PrinterCannotBeRenamed", "Operation failed. Please verify the input values.");
		}
		return Reply.status("1", null, "Printer renamed");
	}

	private Reply events(String userId, Map<String, String> params) {
		List<Store.Event> events = mStore.events(userId, params.get("eventType"), params.get("search"),
				"name".equals(params.get("sort")));
		Xml xml = new Xml("feed");
		xml.element("totalResults", String.valueOf(events.size()));
		for (Store.Event event : events) {
			event(xml, event, params.get("sessionToken"));
		}
		return Reply.xml(xml);
	}

	/**
	 * The thumbnail's width in pixels; its height follows the page's proportions.
	 */
	private static final int THUMBNAIL_WIDTH = 96;

	private Reply thumbnail(Store.Event event) throws IOException {
		if (event == null) {
			return Reply.notFound();
		}
		BufferedImage first = event.mPages.get(0);
		// The scale factor is 96 divided by the width, so a page 2400 pixels wide scales by 0.04.
		// An event with no pages yet makes get(0) throw, which handle turns into a ServerError
		// reply.
		return new Reply(200, "image/jpeg", Pages.jpeg(Pages.scale(first, (double) THUMBNAIL_WIDTH / first.getWidth())));
	}

	/** The page's size, and the token its tiles are then asked with. */
	private Reply tileInfo(Store.Event event, String pageNumber) {
		// A missing page number means page 1, and pages count from 1.
		int page = pageNumber == null ? 1 : Integer.parseInt(pageNumber);
		if (event == null || page < 1 || page > event.mPages.size()) {
			return Reply.status("0", "EventNotFound", "No such page");
		}
		BufferedImage image = event.mPages.get(page - 1);
		// There is one token per page, made on the first call and reused afterwards, so repeated
		// calls give the same token; tile requires it.
		String token = event.mTileTokens.computeIfAbsent(page, p -> UUID.randomUUID().toString());
		Xml xml = new Xml("response");
		xml.element("FPToken", token).element("width", String.valueOf(image.getWidth()))
				.element("height", String.valueOf(image.getHeight()))
				.element("widthMicrons", String.valueOf(Pages.microns(image.getWidth())))
				.element("heightMicrons", String.valueOf(Pages.microns(image.getHeight())));
		return Reply.xml(xml);
	}

	/**
	 * The tile edge in pixels, the size both tile and har cut pages into.
	 */
	static final int TILE_SIZE = 256;

	/** name: level_column_row, the level counting how often the page is halved. */
	private Reply tile(Store.Event event, Map<String, String> params, String name) throws IOException {
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		String[] parts = name.split("_");
		// Tiles are served only with the FPToken that tileInfo handed out for that page, so
		// tileInfo must be called first.
		if (event == null || parts.length != 3 || page < 1 || page > event.mPages.size()
				|| !String.valueOf(event.mTileTokens.get(page)).equals(params.get("FPToken"))) {
			return Reply.notFound();
		}
		int level = Integer.parseInt(parts[0]);
		int x = Integer.parseInt(parts[1]);
		int y = Integer.parseInt(parts[2]);
		// Levels outside 0 to 16 are refused. For example, the name 2_1_0 asks for column 1, row 0
		// of the page halved twice.
		BufferedImage scaled = level < 0 || level > 16 ? null : event.scaled(page, level);
		// A tile whose top-left corner lies past the scaled page's edge gets a 404. For example, a
		// scaled page 600 pixels wide has columns 0 to 2, since 3 * 256 = 768 >= 600.
		if (scaled == null || x < 0 || y < 0 || x * TILE_SIZE >= scaled.getWidth() || y * TILE_SIZE >= scaled.getHeight()) {
			return Reply.notFound();
		}
		return new Reply(200, "image/jpeg", Pages.jpeg(Pages.tile(scaled, x, y, TILE_SIZE)));
	}

	/**
	 * The page's tiles for the zoom levels 0 up to the asked maximum, packed into one HAR file,
	 * named as the app's HarFileArchive looks them up: fileId_page_level_column_row.jpg.
	 */
	private Reply har(Store.Event event, Map<String, String> params) throws IOException {
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		if (event == null || page < 1 || page > event.mPages.size()) {
			return Reply.notFound();
		}
		BufferedImage image = event.mPages.get(page - 1);
		// tilePathMax is the largest level, which gives the smallest image. Zoom z uses level
		// tilePathMax - z, so zoom 0 is the most halved, matching the shift MapView.scaled applies
		// for its zoom.
		int tilePathMax = Pages.halvings(image.getWidth(), image.getHeight()) - 1;
		// maxZoomLevel defaults to 0, which packs only the smallest level, and is capped at
		// tilePathMax. For example, halvings of 4 give a tilePathMax of 3, so a maxZoomLevel of 5
		// packs zooms 0 to 3, which are levels 3 down to 0. A negative value packs no tiles.
		int maxZoom = Math.min(Integer.parseInt(params.getOrDefault("maxZoomLevel", "0")), tilePathMax);
		Path folder = Files.createTempDirectory("har");
		try {
			for (int zoom = 0; zoom <= maxZoom; zoom++) {
				int level = tilePathMax - zoom;
				BufferedImage scaled = event.scaled(page, level);
				for (int x = 0; x * TILE_SIZE < scaled.getWidth(); x++) {
					for (int y = 0; y * TILE_SIZE < scaled.getHeight(); y++) {
						// For example, fileId F1, page 1, level 3, column 0, row 0 gives
						// F1_1_003_000_000.jpg.
						String name = String.format("%s_%d_%03d_%03d_%03d.jpg", event.mFileId, page, level, x, y);
						Files.write(folder.resolve(name), Pages.jpeg(Pages.tile(scaled, x, y, TILE_SIZE)));
					}
				}
			}
			File har = folder.resolve("page.har").toFile();
			// The HAR file is written inside the same folder it packs.
			new Har(folder.toString(), har.getPath()).pack();
			// The bytes are read here, before finally deletes the folder.
			return new Reply(200, "application/octet-stream", Files.readAllBytes(har.toPath()));
		} finally {
			// Files.list is not recursive: only the flat folder's files are removed, and then the
			// folder itself.
			try (Stream<Path> files = Files.list(folder)) {
				files.forEach(file -> file.toFile().delete());
			}
			folder.toFile().delete();
		}
	}

	private Reply share(Store.Event event) {
		if (event == null) {
			return Reply.status("0", "EventNotFound", "No such event");
		}
		event.mShared = true;
		Xml xml = new Xml("response");
		// The link is absolute, built from BASE, and names the event by its id.
		xml.entry("status", "1").entry("shareLink", BASE + "home/index?refevent=" + event.mId);
		return Reply.xml(xml);
	}

	private Reply eventInfo(String userId, Store.Event event, String sessionToken) {
		if (event == null) {
			return Reply.status("0", "EventNotFound", "No such event");
		}
		Xml xml = new Xml("feed");
		xml.element("totalResults", "1");
		event(xml, event, sessionToken);
		return Reply.xml(xml);
	}

	/** One event as the app's event parsers read it. */
	private static void event(Xml xml, Store.Event event, String sessionToken) {
		// jobStatus and printerName appear only once they are set, which print does; the other
		// elements are always present.
		xml.open("event").element("eventID", event.mId);
		if (event.mJobStatus != null) {
			xml.element("jobStatus", event.mJobStatus);
		}
		xml.element("eventName", event.mName).element("eventType", event.mType)
				.element("lastUpdateDate", Store.date(event.mUpdated)).element("ownerName", event.mOwnerName);
		if (event.mPrinterName != null) {
			xml.element("printerName", event.mPrinterName);
		}
		xml.element("shared", String.valueOf(event.mShared));
		// previewStatus reads PROCESSING until the event's preview is ready, and fileURL carries
		// the caller's session token and the job id in its query.
		xml.open("file", "fileId", event.mFileId, "numberOfPages", String.valueOf(event.mPages.size()),
				"previewStatus", event.isPreviewReady() ? "SUCCESS" : "PROCESSING", "fileOwnerEmail", event.mOwnerEmail,
				"fileURL", BASE + event.mUserId + "/downloadJob?sessionToken=" + sessionToken + "&jobId=" + event.mJobId)
				.close("file").close("event");
	}

	private Reply fileInfo(Store.Event event) {
		if (event == null) {
			return Reply.status("0", "EventNotFound", "No such event");
		}
		Xml xml = new Xml("response");
		xml.element("fileName", event.mName).element("numberOfPages", String.valueOf(event.mPages.size()));
		for (BufferedImage page : event.mPages) {
			xml.open("page").element("PageWidthMicrons", String.valueOf(Pages.microns(page.getWidth())))
					.element("PageHeightMicrons", String.valueOf(Pages.microns(page.getHeight()))).close("page");
		}
		return Reply.xml(xml);
	}

	private Reply page(Store.Event event, String pageNumber) throws IOException {
		// Unlike tileInfo, a missing pageNumber is not read as page 1: it becomes 0 and is
		// refused.
		int page = pageNumber == null ? 0 : Integer.parseInt(pageNumber);
		if (event == null || page < 1 || page > event.mPages.size()) {
			return Reply.status("0", "ErrorGettingCRFile", "No such page");
		}
		return new Reply(200, "image/jpeg", Pages.jpeg(event.mPages.get(page - 1)));
	}

	private Reply login(Map<String, String> params) {
		Store.Account account = mStore.account(params.get("username"));
		// An unknown user and a wrong password get the same answer.
		if (account == null || !account.mPassword.equals(params.get("password"))) {
			return Reply.status("0", "BadAuthentication", "Wrong e-mail or password");
		}
		Xml xml = new Xml("response");
		xml.entry("status", "1").entry("userid", account.mUserId)
				.entry("sessionid", mStore.startSession(account.mUserId)).entry("name", account.mName);
		return Reply.xml(xml);
	}

	private Reply repositories(String userId) {
		List<String> names = mStore.repositories(userId);
		Xml xml = new Xml("feed");
		xml.element("totalResults", String.valueOf(names.size()));
		for (String name : names) {
			// The repository's name also serves as its id, and the other repository routes are
			// called with it.
			xml.open("entry").element("id", name).element("name", name).close("entry");
		}
		return Reply.xml(xml);
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		// Query parameters go in first; a form body's parameters follow and replace any with the
		// same name.
		decode(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		// Only a form-urlencoded body is read here, so XML and multipart bodies stay unread for
		// createPrintEvent and upload.
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void decode(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		// For example, a=1&b&c=x%20y gives a=1, b as an empty string and c as "x y". A repeated
		// key keeps its last value, and + decodes to a space.
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** One answer: its HTTP status, content type and body. */
	static final class Reply {
		final int mHttpStatus;
		final String mContentType;
		final byte[] mBody;

		Reply(int httpStatus, String contentType, byte[] body) {
			mHttpStatus = httpStatus;
			mContentType = contentType;
			mBody = body;
		}

		static Reply xml(Xml xml) {
			return new Reply(200, "application/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
		}

		/** The status entries every parser of the app reads. */
		static Reply status(String status, String code, String message) {
			// Errors also come back as HTTP 200, so only the status entry tells success ("1") from
			// failure ("0"). The code entry is left out when null, as in status("1", null, "Logged
			// out").
			Xml xml = new Xml("response");
			xml.entry("status", status);
			if (code != null) {
				xml.entry("code", code);
			}
			return xml(xml.entry("message", message));
		}

		static Reply notFound() {
			// This is the only reply with an HTTP error status, and its body is HTML, not XML.
			return new Reply(404, "text/html", "<html>Not found</html>".getBytes(StandardCharsets.UTF_8));
		}
	}
}
