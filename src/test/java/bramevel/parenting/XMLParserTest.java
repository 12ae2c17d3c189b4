package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {
	private final XMLParser parser = new XMLParser();

	@Test
	public void readsValuesAndGivesEmptyForMissingTag() {
		Document doc = parser.getDomElement("<Root><Item><Name>Asha</Name><Note/></Item></Root>");
		Element item = (Element) doc.getElementsByTagName("Item").item(0);
		assertEquals("Asha", parser.getValue(item, "Name"));
		assertEquals("", parser.getValue(item, "Note"));
		assertEquals("", parser.getValue(item, "Missing"));
		assertNull(parser.getDomElement("<Root><unclosed></Root>"));
	}

	/** A failed download (null) throws, so the callers' catch reports it. */
	@Test(expected = NullPointerException.class)
	public void failedDownloadThrows() {
		parser.getDomElement(null);
	}

	@Test
	public void getsTheBodyOverHttpAndNullOnFailure() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed.aspx", exchange -> {
			byte[] body = ("<Root q=\"" + exchange.getRequestURI().getQuery() + "\"/>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("<Root q=\"id=5\"/>", parser.getXmlFromUrl(base + "/feed.aspx?id=5"));
			assertNull(parser.getXmlFromUrl(base + "/absent.aspx"));
		} finally {
			server.stop(0);
		}
	}
}
