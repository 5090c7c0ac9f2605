/*
 * Inserts mobile messages into the shortMess table through DB: send handles one message for
 * Dispatcher and answers OK or ERROR, while sendMessage writes a list on one connection and
 * answers a boolean. Both look up the message's vendor code in BaseConfig.numMatch and append the
 * channel number to a fixed prefix to form the origin address. write appends lines to a file
 * through one shared writer, and main passes a test batch to sendMessage.
 */
package com.galtenia.basic.standard;

import com.galtenia.base.BaseConfig;
import com.galtenia.dao.db.DB;
import com.galtenia.dao.model.Message;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 短信发送子模块，目前主要管理移动的业务处理
 * 如果移动有另一套接口，从这里扩展出来（或实现接口）即可
 *
 */
public class Mobile extends BasicProcessor {

    public synchronized String send(Message msg) {
    	String sbSql = "INSERT INTO shortMess (ORGADDR, SVCNUM, CONTENT, SENDER) VALUES (?, ?, ?, ?)";
    	String sql = "INSERT INTO shortMess (ORGADDR, SVCNUM, CONTENT, SENDER) VALUES ('"
    			+ msg.getOrgaddr() + "', '"
		    	+ msg.getSvcnum() + "', '"
		    	+ msg.getContent() + "', '"
		    	+ msg.getSender() + "')";
		// The logged SQL is a readable copy; the insert itself binds the same four values into
		// sbSql.
		log("执行的sql语句为：" + sql, false);
		String ret = "ERROR";
		PreparedStatement pstat = null;
		try {
			pstat = DB.createPstat(sbSql);
			//添加原始号码对应渠道号
			new BaseConfig();
			
			if (BaseConfig.numMatch.get(msg.getOrgaddr()) == null) {
				
				log("没有检测到合适的发送短码：" + msg.getOrgaddr(),false);
				
				ret = "ERROR";
				
			}else{
				
				// E.g. channel 9005 yields 1065755100169005.
				String orgAddr = "106575510016" + BaseConfig.numMatch.get(msg.getOrgaddr());
				pstat.setString(1, orgAddr);
				pstat.setString(2, msg.getSvcnum());
				pstat.setString(3, msg.getContent());
				pstat.setString(4, msg.getSender());
				
				int flag = pstat.executeUpdate();
				// An update count other than 1 is only logged; the result is still OK.
				if(flag!= 1){
					log("数据库插入失败：" + flag,false);
				}
				
				ret = "OK";
			}
			
		} catch (Exception e) {
			log("移动：数据库插入失败", false);
			e.printStackTrace();
		}finally{
			if(pstat != null){
				try {
					pstat.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		log("结果为：" + ret, false);

        return ret;
    }
    
    public boolean sendMessage(List<Message> msgList){
    	boolean flag = true;
    	String sbSql = "INSERT INTO shortMess (ORGADDR, SVCNUM, CONTENT, SENDER) VALUES (?, ?, ?, ?)";
    	try{
    		Connection con = DB.getConnection();
    		new BaseConfig();
    		for(Message msg : msgList){
    			if (BaseConfig.numMatch.get(msg.getOrgaddr()) == null) {
    				
    				flag = false;
    				
    				log("没有检测到合适的发送短码：" + msg.getOrgaddr(),false);
    				
    				// The first unmapped vendor code stops the loop and returns false; earlier
    				// rows are already inserted and later messages are skipped.
    				break;
    			}else{
    				String orgAddr = "106575510016" + BaseConfig.numMatch.get(msg.getOrgaddr());
    				PreparedStatement ps = con.prepareStatement(sbSql);
    				ps.setString(1, orgAddr);
    				ps.setString(2, msg.getSvcnum());
    				ps.setString(3, msg.getContent());
    				ps.setString(4, msg.getSender());
    				ps.execute();
    				ps.close();
    			}
    		}
    		if (con != null) {
    			con.close();
    		}
    		
			return flag;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
    	
        
    }
    
    /**
     * Created on first use and shared by every call, so later calls keep writing to the first file
     * even when given another File.
     */
    private static BufferedWriter bw = null;
    
    public static void write(File f,String str){
    	try {
			if(bw == null){
				bw = new BufferedWriter(new FileWriter(f,true));
			}
    		bw.write(str);
    		bw.newLine();
    		// Flushing after each line gets the text into the file without closing the shared
    		// writer.
    		bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public static void main(String[] args) throws SQLException{
    	String str = "13800000001,13800000002,13800000003,13800000004,13800000005,13800000006,13800000007,13800000008" ;
    	String content = "移动短信平台压力测试,帮忙看一下，是不是总共收到了40条";
    	List<Message> msgList = new ArrayList<Message>();
    	for(String st:str.split(",")){
    		// 8 numbers × 40 messages gives 320 messages, with content suffixes 2 to 41, all under
    		// one vendor code.
    		for(int i=0;i<40;i++){
    			Message msg = new Message();
        		msg.setContent(content+(i+2));
        		msg.setSvcnum(st);
        		msg.setOrgaddr("X8B4RiOi0TY=");
        		msg.setUnicom(false);
        		msgList.add(msg);
    		}
    	}
    	
    	System.out.println(msgList.size());
    	Mobile m = new Mobile();
    	m.sendMessage(msgList);
    	System.out.println(DB.getConnection());
    }
}
