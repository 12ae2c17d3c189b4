package bramevel.parenting;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Fetches an XML feed by a GET, or by a POST of form fields, and reads values out of it.
 * getXmlFromUrl gives null when the request fails, and getDomElement throws on that null, so the
 * callers' catch reports the failed download; a parse error gives null; getValue never gives null.
 */
public class XMLParser {

	private static final String TAG = "XMLParser";

	/**
	 * Returns the body of a GET on url, or null when the request fails (no network, an error
	 * status or a bad address).
	 */
	public String getXmlFromUrl(String url) {
		return getXmlFromUrl(url, null);
	}

	/**
	 * As getXmlFromUrl(url), but posts the form fields post (name=value&...) when it is not null,
	 * so that they stay out of the URL.
	 */
	public String getXmlFromUrl(String url, String post) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (post != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream form = connection.getOutputStream();
				form.write(post.getBytes("UTF-8"));
				form.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, (post == null ? "GET " : "POST ") + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Parses the text into a DOM document, or returns null when it is not well-formed XML.
	 * A null text (a failed download) throws a NullPointerException.
	 */
	public Document getDomElement(String xml) {
		StringReader reader = new StringReader(xml);
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(new InputSource(reader));
		} catch (Exception e) {
			Log.e(TAG, "parse failed: " + e);
			return null;
		}
	}

	/**
	 * Text of the first element named tag inside item, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		return getElementValue(nodes.item(0));
	}

	private String getElementValue(Node elem) {
		if (elem == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		return text.toString();
	}
}
