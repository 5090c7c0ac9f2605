/*
 * Loads the short-message settings once, in a static initializer, from ShortMsg.xml and publishes
 * them as public static fields that the receiver, dispatcher and carrier senders read directly.
 * The buffer size and charset fall back to their field defaults with a console notice, while the
 * other settings must be present. After the XML is read, the initializer fills two fixed tables:
 * numMatch maps an incoming vendor code to a channel number, and unicomUsers maps that channel
 * number to a push user. Everything runs at class initialization, so a caller's new BaseConfig()
 * only ensures loading and never re-reads the file.
 */
package com.galtenia.base;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class BaseConfig {
	
	private static Document dom;
	
	public static int SM_INFO_BUFFER_SIZE = 1024;
    public static String Unicom_WebServiceUrl;
    public static String Unicom_WebServiceMethod;
    public static String Unicom_SuccessCode;
    public static String Unicom_NumberSet;
    public static int Unicom_StartBit;
    public static boolean enable = true; // 全局开关，默认true。如果改成false，调用接口将不进行发送动作
    public static Map<String, String> numMatch; // 原厂商号与渠道号的对应表，key是原厂商号，value是渠道号
    public static Map<String, String> unicomUsers; // 后台本地联通用户设置，key是渠道号，value是独立的联通推送用户名
	
    public static Charset SAP_INFO_CHARSET = Charset.forName("GBK"); // 从SAP接收到信息，传输数据使用的字符集

    // 将一些常量参数写入配置文件
    static {
    	SAXReader sax = new SAXReader();
    	try {
			dom = sax.read(Thread.currentThread().getContextClassLoader().getResource("ShortMsg.xml"));
			if (dom == null) throw new IllegalArgumentException("读取配置文件失败");
			
			readSmInfoBufferSize("/sm/global/app/sm_info");
			readSapInfoCharset("/sm/sap/xml/charset");
			Unicom_WebServiceUrl = getValue("/sm/global/Unicom/WebServiceUrl");
			Unicom_WebServiceMethod =getValue("/sm/global/Unicom/WebServiceMethod");
			Unicom_SuccessCode = getValue("/sm/global/Unicom/SuccessCode");
			// Wrapped in semicolons so ReceiveMsg can test a prefix with contains(";" + prefix +
			// ";"): a configured 130;131 becomes ;130;131; and the prefix 13 cannot match inside
			// 130.
			Unicom_NumberSet = ";" + getValue("/sm/global/Unicom/NumberSet") + ";";
			// A missing or non-numeric StartBit throws a runtime exception, which the
			// DocumentException handler does not catch, so the class fails to initialize.
			Unicom_StartBit = Integer.parseInt(getValue("/sm/global/Unicom/StartBit"));
			// Sending stays on only when the value attribute equals true, ignoring case; otherwise
			// Dispatcher answers OK without storing anything.
			enable = "true".equalsIgnoreCase(((Element)dom.selectSingleNode("/sm/global/enable")).attributeValue("value"));
			
		} catch (DocumentException e) {
			
			e.printStackTrace();
		}
    	
    	// 原厂商号代码和渠道号的对应关系（请与前台保持一致，特别是key值，如果原厂商号代码变了，本程序将不能正常工作）
    	// 值是后台拼接全号时的自定义的硬编码，与接收到新的xml无关
    	numMatch = new HashMap<>();
    	// Mobile appends the value to a fixed prefix to form the sending address, and Unicom
    	// stores it as the info type; an unlisted key makes both return ERROR.
    	numMatch.put("lQTbEX+hWHE=", "6666");
    	numMatch.put("YMo0d18U3Ns=", "9001");
    	numMatch.put("N+ilgcrW2ro=", "9002");
    	numMatch.put("Ogdf0s/Ct60=", "9003");
    	numMatch.put("X8B4RiOi0TY=", "9005");
    	numMatch.put("NJ7tWpII7iQ=", "9006");
    	
    	// 联通号码的默认推送用户（请根据KPI系统中真实的登录用户名修改，这些用户必须是正确的）
    	// key必须是numMatch中的value，号码段是key指定的通道，的“PUSH用户”是value
    	unicomUsers = new HashMap<>();
    	unicomUsers.put("9001", "HDUSER");
    	unicomUsers.put("9002", "ZBUSER");
    	unicomUsers.put("9003", "XYUSER");
    	unicomUsers.put("9005", "SAPUSER");
    	unicomUsers.put("9006", "KHDZUSER");
    	unicomUsers.put("6666", "HRUSER");
    }
    
    public static void main(String[] args) {
		new BaseConfig();
		
		for (String key : numMatch.keySet()) {
			System.out.println(numMatch.get(key));
		}
	}
	
	// 取value值
	private static String getValue(String xpath) {
		Element e = (Element)dom.selectSingleNode(xpath);
		return e.attributeValue("value");
	}
	
	// 从配置文件中读取SAP发送信息时的字符集
	private static void readSapInfoCharset(String path) {
		Element e = (Element)dom.selectSingleNode(path);
		if (e == null) {
			System.out.println("信息：您没有配置sap发送信息的字符集，将使用默认值：GBK");
		} else {
			String str = e.getTextTrim();
			if (str == null || str.equals("")) {
				System.out.println("信息：您配置的sap发送信息的字符集为空，将使用默认值：GBK");
			} else {
				try {
					SAP_INFO_CHARSET = Charset.forName(e.getTextTrim());
				} catch (Exception ex) {
					System.out.println("信息：您配置的sap发送信息的字符集不合法或则不被当前系统支持，将使用默认值：GBK");
				}
			}
		}
	}
	
	// 从配置文件中读取接收sap发送信息的缓冲区大小
	private static void readSmInfoBufferSize(String path) {
		Element e = (Element)dom.selectSingleNode(path);
		if (e == null) {
			System.out.println("信息：您没有配置接收sap发送数据缓冲区大小，将使用默认值：1024");
		} else {
			try {
				// A missing buffer attribute passes null to parseInt, which also throws
				// NumberFormatException, so 1024 is kept.
				SM_INFO_BUFFER_SIZE = Integer.parseInt(e.attributeValue("buffer"));
			} catch (NumberFormatException nfe) {
				System.out.println("信息：您配置的接收sap发送数据缓冲区大小为非数字，将使用默认值：1024");
			}
		}
	}
	
}
