package com.galtenia.basic.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtenia.dao.model.Message;

import org.junit.Test;

public class ReceiveMsgTest {

	private final ReceiveMsg receiver = new ReceiveMsg();

	private static String xml(String svcnum) {
		return "<ZPINFO><SENDINFO><SVCNUM> " + svcnum + " </SVCNUM><ORGADDR>X8B4RiOi0TY=</ORGADDR>"
				+ "<CONTENT>内容</CONTENT><SENDER>灾害点</SENDER></SENDINFO></ZPINFO>";
	}

	@Test
	public void prefixInNumberSetGivesUnicomAnyOtherMobile() {
		Message unicom = receiver.encodeXml(xml("18612345678"));
		assertTrue(unicom.isUnicom());
		assertEquals("msg{orgaddr：[X8B4RiOi0TY=];svcnum：[18612345678];content：[内容];sender：[灾害点];}",
				unicom.toString());
		assertFalse(receiver.encodeXml(xml("13912345678")).isUnicom());
	}

	@Test
	public void numberShorterThanStartBitOrMalformedXmlGivesNull() {
		assertNull(receiver.encodeXml(xml("13")));
		assertNull(receiver.encodeXml("<ZPINFO><SENDINFO>"));
	}
}
