/*
 * Part of the cloud service stand-in (see CloudService): the pages of a file. An image is one page;
 * a text file has one page per form feed, each drawn plain with the file's name at its top; any
 * other file gets one plain page with its name. Pages are drawn at 150 dots per inch.
 */
package cloud;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class Pages {

	static final int DPI = 150;
	/** An A4 sheet at 150 dots per inch. */
	private static final int SHEET_WIDTH = 1240;
	private static final int SHEET_HEIGHT = 1754;

	static List<BufferedImage> of(String name, byte[] content) throws IOException {
		List<BufferedImage> pages = new ArrayList<BufferedImage>();
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
		if (image != null) {
			pages.add(opaque(image));
			return pages;
		}
		String text = new String(content, StandardCharsets.UTF_8);
		if (text.indexOf('\0') >= 0 || text.indexOf('\uFFFD') >= 0) {
			pages.add(sheet(name, ""));
			return pages;
		}
		for (String page : text.split("\f")) {
			pages.add(sheet(name, page));
		}
		return pages;
	}

	static List<BufferedImage> of(File file) throws IOException {
		return of(file.getName(), Files.readAllBytes(file.toPath()));
	}

	private static BufferedImage sheet(String name, String text) {
		BufferedImage page = new BufferedImage(SHEET_WIDTH, SHEET_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, SHEET_WIDTH, SHEET_HEIGHT);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
		g.drawString(name, 100, 180);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
		int y = 300;
		for (String line : text.split("\n")) {
			g.drawString(line, 100, y);
			y += 52;
		}
		g.dispose();
		return page;
	}

	/** JPEG has no alpha, so an image is laid on white first. */
	private static BufferedImage opaque(BufferedImage image) {
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = copy.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}

	static BufferedImage scale(BufferedImage image, double factor) {
		int width = Math.max(1, (int) Math.ceil(image.getWidth() * factor));
		int height = Math.max(1, (int) Math.ceil(image.getHeight() * factor));
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/** The square of the given size at column x, row y, the part past the page's edge left grey. */
	static BufferedImage tile(BufferedImage image, int x, int y, int size) {
		BufferedImage tile = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = tile.createGraphics();
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, size, size);
		g.drawImage(image, -x * size, -y * size, null);
		g.dispose();
		return tile;
	}

	/** How often a page is halved until both sides are 129 pixels at most, as the app counts. */
	static int halvings(int width, int height) {
		int count = 0;
		while (width > 129 || height > 129) {
			width /= 2;
			height /= 2;
			count++;
		}
		return count;
	}

	static long microns(int pixels) {
		return Math.round(pixels * 25400.0 / DPI);
	}

	static byte[] jpeg(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
