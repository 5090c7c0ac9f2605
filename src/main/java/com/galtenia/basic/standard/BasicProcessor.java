/*
 * Gives Mobile, Unicom and ReceiveMsg a shared log method that prints a carrier label, a timestamp
 * and the text to standard output, with null meaning the carrier is not yet known.
 */
package com.galtenia.basic.standard;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 移动和联通公共的父类，目前主要为了日志输出
 *
 */
public class BasicProcessor {

	protected static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * 打印日志
     * @param content 日志内容
     * @param unicom 是否为联通，联通true，移动false，null则显示未知类型
     */
	protected void log(String content, Boolean unicom) {
		String carrier = unicom == null ? "未知类型" : (unicom ? "联通" : "移动");
		System.out.println(carrier + "，日志：" + sdf.format(Calendar.getInstance().getTime()) + "  " + content);
    }

}
