/*
 * Stand-in for a printer on the device's network (README, "Stand-ins"; a device, so not rebuilt):
 * it announces itself over mDNS as a "_printer._tcp.local." service on 127.0.0.1, the Wi-Fi address
 * the app is given in runs and tests, and serves the two pages the app asks a printer for on port
 * 80 there: its e-mail address and its printer id, which the cloud service stand-in knows. Its
 * name, id and e-mail come from nearby-printer.txt in the data folder.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

final class NearbyPrinter {

	static final String ADDRESS = "127.0.0.1";

	static void start(File description) throws IOException {
		String[] fields = Store.lines(description).get(0).split("\\|");
		String name = fields[0];
		String id = fields[1];
		String email = fields[2];
		InetAddress address = InetAddress.getByName(ADDRESS);
		HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 10);
		server.createContext("/ePrint/EmailAddress", exchange -> answer(exchange,
				"<ep:PrinterEmailAddress xmlns:ep=\"urn:printer:ep\" xmlns:dd=\"urn:printer:dd\"><dd:EmailAddress>"
						+ Xml.escape(email) + "</dd:EmailAddress></ep:PrinterEmailAddress>"));
		server.createContext("/ePrint/ePrintConfigDyn.xml", exchange -> answer(exchange,
				"<ep:ePrintConfigDyn xmlns:ep=\"urn:printer:ep\"><ep:PrinterID>" + Xml.escape(id)
						+ "</ep:PrinterID></ep:ePrintConfigDyn>"));
		server.start();
		JmDNS.create(address, "printer").registerService(ServiceInfo.create("_printer._tcp.local.", name, 80, "printer"));
	}

	private static void answer(HttpExchange exchange, String xml) throws IOException {
		System.out.println(exchange.getRequestMethod() + " printer " + exchange.getRequestURI().getPath());
		System.out.flush();
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private NearbyPrinter() {
	}
}
