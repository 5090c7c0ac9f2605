/*
 * Turns the body of an SAP HTTP request into a Message: readContent collects the raw bytes and
 * decodes them with the configured charset, and encodeXml parses the XML, copies the four SENDINFO
 * fields and picks the carrier from the recipient's leading digits. receive chains the two and
 * returns null on any failure, which Dispatcher answers with ERROR.
 */
package com.galtenia.basic.standard;

import com.galtenia.base.BaseConfig;
import com.galtenia.dao.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 获取sap系统推送的信息，封装成短信消息实体
 *
 */
public class ReceiveMsg extends BasicProcessor {

    /**
     * 接收来自sap系统发送过来的xml报文，并解析报文，转换为Message对象封装的信息，包括：
     * 手机号，code码，灾害点，业务类型（联通或则移动），消息内容
     * @param request 从sap系统发送过来的短信信息，是一个标准的xml文件格式字符串
     * @return 短信封装对象，如果返回null，则说明解析失败
     */
    public Message receive(HttpServletRequest request) {
        // 获取数据，转换为xml文件格式字符串
        String sendXml;
        try {
            // If readContent returns null after an IOException, StringReader rejects it inside
            // encodeXml, whose catch returns null.
            sendXml = readContent(request);
            System.out.println();
            log("接收的数据为：" + sendXml, null);
            // 解析xml文件
            return encodeXml(sendXml);
        } catch (Exception e) {
            log("在接收信息时发生例外：" + e.getMessage(), null);
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * 将接收到的xml文件进行解析
     * @param xml sap系统推送的xml结构字符串
     * @return 返回消息封装实体类Message，失败则返回null
     */
    public Message encodeXml(String xml) {
        try {
            // 禁止加载外部实体和外部DTD
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document dom = reader.read(new StringReader(xml));
            // 获取发送号，用于判断是联通的还是移动的
            String svcnum = ((Element) dom.selectSingleNode("/ZPINFO/SENDINFO/SVCNUM")).getTextTrim();
            // The length check keeps the prefix substring below in range; e.g. with StartBit 3 the
            // number 13 is rejected.
            if (svcnum == null || svcnum.length() < BaseConfig.Unicom_StartBit) {
                // 发送方号码不合法，立刻返回
                log("检查到发送方号码不合法，失败", null);
                return null;
            }
            
            // 封装到消息实体类
            Message msg = new Message();
            msg.setSvcnum(svcnum);
            // 原厂商号
            msg.setOrgaddr(((Element) dom.selectSingleNode("/ZPINFO/SENDINFO/ORGADDR")).getTextTrim());
            // 消息内容
            msg.setContent(((Element) dom.selectSingleNode("/ZPINFO/SENDINFO/CONTENT")).getTextTrim());
            // 灾害点
            msg.setSender(((Element) dom.selectSingleNode("/ZPINFO/SENDINFO/SENDER")).getTextTrim());
            // 根据截取前Unicom_StartBit位的号码，判断是联通还是移动
            if (BaseConfig.Unicom_NumberSet.contains(";" + svcnum.subSequence(0, BaseConfig.Unicom_StartBit) + ";")) {
                msg.setUnicom(true);
            } else {
                msg.setUnicom(false);
            }

            return msg;

        } catch (Exception e) {
            log("在解析接收信息时发生例外：" + e.getMessage(), null);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过web自带的输入流获取发送过来的数据
     * @param request http请求
     * @return 文本格式数据，如果获取失败，则返回null
     */
    private String readContent(HttpServletRequest request) {
        try {
            ServletInputStream sis = request.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[BaseConfig.SM_INFO_BUFFER_SIZE];
            int len = -1;
            // The loop runs until read reports end of stream, so the whole body is kept whatever
            // the buffer size; a size of 0 would end the loop at once with an empty body.
            while ((len = sis.read(buff)) > 0) {
                baos.write(buff, 0, len);
            }
            // 转换为字符串，并返回
            return baos.toString(BaseConfig.SAP_INFO_CHARSET.name());

        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return null;
    }

}
