/*
 * Part of the cloud service stand-in (see CloudService): writes the small XML documents it answers.
 */
package cloud;

final class Xml {

	private final StringBuilder mText = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	private final String mRoot;

	Xml(String root) {
		mRoot = root;
		mText.append('<').append(root).append('>');
	}

	/** An entry as the app's status parsers read it: the first attribute names the value. */
	Xml entry(String key, String value) {
		mText.append("<entry key=\"").append(escape(key)).append("\">").append(escape(value)).append("</entry>");
		return this;
	}

	Xml element(String name, String text) {
		mText.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
		return this;
	}

	/** Opens an element whose attributes come in name, value pairs. */
	Xml open(String name, String... attributes) {
		mText.append('<').append(name);
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			mText.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
		}
		mText.append('>');
		return this;
	}

	Xml close(String name) {
		mText.append("</").append(name).append('>');
		return this;
	}

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return mText + "</" + mRoot + ">";
	}
}
