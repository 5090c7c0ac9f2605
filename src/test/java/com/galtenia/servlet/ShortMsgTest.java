package com.galtenia.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenia.Rows;
import com.galtenia.base.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app of src/main/webapp in an embedded Jetty, sent real HTTP requests with GBK bodies.
 */
public class ShortMsgTest {

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String xml(String svcnum, String content) {
		return "<ZPINFO><SENDINFO><SVCNUM>" + svcnum + "</SVCNUM><ORGADDR>X8B4RiOi0TY=</ORGADDR><CONTENT>"
				+ content + "</CONTENT><SENDER>灾害点</SENDER></SENDINFO></ZPINFO>";
	}

	private static String request(String path, String body) throws IOException {
		return request(path, body, "GBK");
	}

	private static String request(String path, String body, String charset) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		if (body != null) {
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(charset));
			}
		}
		try (InputStream in = con.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			for (int len; (len = in.read(buff)) > 0;) {
				bytes.write(buff, 0, len);
			}
			return bytes.toString("GBK").trim();
		}
	}

	@Test
	public void mobileNumberIsStoredInShortMess() throws Exception {
		String content = Rows.unique("移动短信");
		assertEquals("OK", request("/ShortMsg", xml("13800000001", content)));
		assertEquals(Arrays.asList("1065755100169005|13800000001|灾害点"),
				Rows.mobile("SELECT ORGADDR, SVCNUM, SENDER FROM shortMess WHERE CONTENT = ?", content));
	}

	@Test
	public void unicomNumberIsStoredInTheMiddleTable() throws Exception {
		String content = Rows.unique("联通短信");
		assertEquals("OK", request("/ShortMsg", xml("13012345678", content)));
		assertEquals(Arrays.asList("9005|13012345678|SAPUSER"), Rows.unicom(
				"SELECT infotype, phone, creater FROM t_dxpt_tmimstaskrecordmiddle WHERE content = ?", content));
	}

	@Test
	public void bodyIsReadInTheConfiguredSapCharset() throws Exception {
		String content = Rows.unique("配置字符集");
		BaseConfig.SAP_INFO_CHARSET = StandardCharsets.UTF_8;
		try {
			assertEquals("OK", request("/ShortMsg", xml("13800000001", content), "UTF-8"));
		} finally {
			BaseConfig.SAP_INFO_CHARSET = Charset.forName("GBK");
		}
		assertEquals(Arrays.asList("13800000001"),
				Rows.mobile("SELECT SVCNUM FROM shortMess WHERE CONTENT = ?", content));
	}

	@Test
	public void bodyThatIsNotTheXmlAnswersError() throws Exception {
		assertEquals("ERROR", request("/ShortMsg", "不是报文"));
	}

	@Test
	public void switchedOffSendsNothingUntilSwitchedOn() throws Exception {
		String content = Rows.unique("关闭时");
		try {
			assertEquals("false", request("/ConfigServlet?enable=false", null));
			assertEquals("OK", request("/ShortMsg", xml("13800000001", content)));
			assertTrue(Rows.mobile("SELECT SVCNUM FROM shortMess WHERE CONTENT = ?", content).isEmpty());
		} finally {
			assertEquals("true", request("/ConfigServlet?enable=true", null));
		}
	}
}
