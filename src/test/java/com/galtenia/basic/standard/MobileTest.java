package com.galtenia.basic.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenia.Rows;
import com.galtenia.dao.model.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MobileTest {

	private static final String ROWS = "SELECT ORGADDR, SVCNUM FROM shortMess WHERE CONTENT LIKE ?";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static Message message(String orgaddr, String svcnum, String content) {
		Message msg = new Message();
		msg.setOrgaddr(orgaddr);
		msg.setSvcnum(svcnum);
		msg.setContent(content);
		return msg;
	}

	@Test
	public void sendMessageStoresTheListInOrder() throws Exception {
		String run = Rows.unique("列表");
		assertTrue(new Mobile().sendMessage(Arrays.asList(
				message("X8B4RiOi0TY=", "13800000002", run + "a"),
				message("YMo0d18U3Ns=", "13800000001", run + "b"))));
		assertEquals(Arrays.asList("1065755100169005|13800000002", "1065755100169001|13800000001"),
				Rows.mobile(ROWS, run + "%"));
	}

	@Test
	public void sendMessageStopsAtAnUnmappedOrgaddrAndKeepsTheRowsBefore() throws Exception {
		String run = Rows.unique("中断");
		assertFalse(new Mobile().sendMessage(Arrays.asList(
				message("N+ilgcrW2ro=", "13800000003", run + "a"),
				message("unmapped", "13800000004", run + "b"),
				message("X8B4RiOi0TY=", "13800000005", run + "c"))));
		assertEquals(Arrays.asList("1065755100169002|13800000003"), Rows.mobile(ROWS, run + "%"));
	}

	@Test
	public void sendAnswersErrorForAnUnmappedOrgaddr() throws Exception {
		String content = Rows.unique("单条");
		assertEquals("ERROR", new Mobile().send(message("unmapped", "13800000006", content)));
		assertEquals(Collections.emptyList(), Rows.mobile(ROWS, content));
	}

	@Test
	public void writeAppendsLines() throws Exception {
		File f = folder.newFile("mobile.log");
		Files.write(f.toPath(), Arrays.asList("已有"), StandardCharsets.UTF_8);
		Mobile.write(f, "one");
		Mobile.write(f, "two");
		assertEquals(Arrays.asList("已有", "one", "two"), Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
	}
}
