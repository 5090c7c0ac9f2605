/*
 * Inserts Unicom messages into t_dxpt_tmimstaskrecordmiddle on the connection from
 * DB.getUnicomConnection: send, which Dispatcher calls, passes through sendUnicomMsg to
 * newUnicomSend for one row, and newUnicomSendList writes a list on one connection. Each row
 * carries a generated id, the content, the channel number from BaseConfig.numMatch, the recipient
 * and the push user from BaseConfig.unicomUsers. sendTemp, getMaxTaskId and getMaxId work against
 * the task tables on a connection the caller passes in, and send never reaches them. The
 * synchronized nextId keeps the shared static lastId so ids rise across all instances.
 */
package com.galtenia.basic.standard;

import com.galtenia.base.BaseConfig;
import com.galtenia.dao.db.DB;
import com.galtenia.dao.model.Message;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 短信发送子模块，目前主要管理联通的业务处理
 * 如果联通有另一套接口，可以从这里再扩展出来，在原本的Dispatcher里进行分支选择
 *
 */
public class Unicom extends BasicProcessor {

    /**
     * Month pattern for sendTemp's table name; it hides the parent's sdf here, while log keeps
     * using the parent's full timestamp.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

    public Unicom() {
    }

    public String send(Message msg) {
        return sendUnicomMsg(msg);
    }

    /**
     * 发送短信
     * @param msg 待发送的短信对象
     * @return 发送成功
     */
    public String sendUnicomMsg(Message msg) {

        return newUnicomSend(msg);

    }

    public String sendTemp(Connection con, Message msg, Integer id, Integer taskId) {

        String _ret = "ERROR";
        
        new BaseConfig();
        Date date = new Date();
        String targetTable="";
        StringBuilder sbSql = new StringBuilder();
        // The target table is t_mims_taskrecord followed by the current year and month as six
        // digits.
        targetTable="t_mims_taskrecord"+sdf.format(date);
        // 拼接sql语句
        sbSql.append("INSERT INTO `t_mims_taskrecord_todo` VALUES ");
        // With no column list, the VALUES order must match the t_mims_taskrecord_todo columns: id,
        // task id, recipient, channel, the table name as text, the content, then fixed timestamps
        // and flags.
        sbSql.append("(?,?,?,?, '");
        sbSql.append(targetTable);
        sbSql.append("', ?, now(), 0, now(), 'sms', 1, 1, 0, 0, 1)");
        try {
            
            if (BaseConfig.numMatch.get(msg.getOrgaddr()) == null) {
                
                log("没有检测到合适的发送短码：" + msg.getOrgaddr(), false);
                
                _ret = "ERROR";
                
            } else {
                
                PreparedStatement ps = con.prepareStatement(sbSql.toString());
                ps.setInt(1, id);
                ps.setInt(2, taskId);
                ps.setString(3, msg.getSvcnum());
                ps.setString(4, BaseConfig.numMatch.get(msg.getOrgaddr()));
                ps.setString(5, msg.getContent());
                ps.execute();
                _ret = "OK";
                
                // The connection belongs to the caller and stays open; only the statement is
                // closed.
                if (ps != null) ps.close();
            }
            
        } catch (SQLException e) {
            log("联通发送异常", msg.isUnicom());
            e.printStackTrace();
        }
        
        log("结果为：" + _ret, true);
        return _ret;

    }
    
    /**
     * 获取最大的id
     * @param con
     * @return
     * @throws SQLException
     */
    public static Integer getMaxTaskId(Connection con) throws SQLException {

        String sql = "select MAX(id) as CCC from t_mims_task";
        PreparedStatement ps = con.prepareStatement(sql);
        ResultSet rs = ps.executeQuery();
        int result = 0;
        // An empty t_mims_task gives MAX(id) as NULL, which getInt reads as 0, so the result is 0.
        if (rs.next())
        {
            result = rs.getInt("CCC");
        }
        if (rs != null)
        {
            rs.close();
        }
        if (ps != null)
        {
            ps.close();
        }

        return result;

    }
    
    
    public static Integer getMaxId(Connection con) throws SQLException {
        
        String sql = "select MAX(id) as CCC from t_mims_taskrecord_todo";
        PreparedStatement ps = con.prepareStatement(sql);
        ResultSet rs = ps.executeQuery();
        int result = 0;
        if (rs.next())
        {
            result = rs.getInt("CCC");
        }
        if (rs != null)
        {
            rs.close();
        }
        if (ps != null)
        {
            ps.close();
        }
        
        // Unlike getMaxTaskId, an empty table or a maximum of 0 yields 1 instead of 0.
        if(result == 0){
            result = 1;
        }

        return result;

    }
    
    /**
     * Returns "OK" once the insert has run, and "ERROR" when orgaddr has no entry in numMatch or
     * when an SQLException occurs.
     */
    public String newUnicomSend(Message msg) {

        String _ret = "ERROR";
        
        // Constructing BaseConfig only ensures its static tables are loaded before numMatch is
        // read.
        new BaseConfig();
        String sql = "insert  into t_dxpt_tmimstaskrecordmiddle(id,content,infotype,phone,creater) values " + "(?,?,?,?,?)";

        try {
            // The connection is opened before the vendor check and closed only in the branch that
            // inserts.
            Connection con = DB.getUnicomConnection();
            if (BaseConfig.numMatch.get(msg.getOrgaddr()) == null) {
                
                log("没有检测到合适的发送短码：" + msg.getOrgaddr(), false);
                
                _ret = "ERROR";
                
            } else {
                
                PreparedStatement ps = con.prepareStatement(sql);

                // The id is the current time in milliseconds as text, raised past the last id given
                // out, so two inserts in the same millisecond still differ.
                ps.setString(1, nextId());

                ps.setString(2, msg.getContent());

                // infotype gets the channel number, and creater gets the push user that
                // unicomUsers lists for that same channel.
                ps.setString(3, BaseConfig.numMatch.get(msg.getOrgaddr()));
                ps.setString(4, msg.getSvcnum());
                ps.setString(5, BaseConfig.unicomUsers.get(BaseConfig.numMatch.get(msg.getOrgaddr())));
                ps.execute();
                _ret = "OK";
                
                if (ps != null) ps.close();
                
                
                if (con != null) con.close();
            }
            
        } catch (SQLException e) {
            log("联通发送异常", msg.isUnicom());
            e.printStackTrace();
        }
        
        
        log("结果为：" + _ret, true);
        return _ret;
    }
    
    /**
     * Unlike newUnicomSend, an unmapped vendor code is logged and skipped rather than ending the
     * run; nothing is reported back, and an SQLException abandons the remaining messages.
     */
    public void newUnicomSendList(List<Message> msgList){
    	new BaseConfig();
        String sql = "insert  into t_dxpt_tmimstaskrecordmiddle(id,content,infotype,phone,creater) values " + "(?,?,?,?,?)";

        try {
        	Connection con = DB.getUnicomConnection();
        	for(Message msg:msgList){
        		if (BaseConfig.numMatch.get(msg.getOrgaddr()) == null) {
        			log("没有检测到合适的发送短码：" + msg.getOrgaddr(), false);
        		}else{
        			PreparedStatement ps = con.prepareStatement(sql);

                    // Sharing nextId with single sends keeps ids from batch and single inserts
                    // distinct within one run.
                    ps.setString(1, nextId());

                    ps.setString(2, msg.getContent());

                    ps.setString(3, BaseConfig.numMatch.get(msg.getOrgaddr()));
                    ps.setString(4, msg.getSvcnum());
                    ps.setString(5, BaseConfig.unicomUsers.get(BaseConfig.numMatch.get(msg.getOrgaddr())));
                    ps.execute();
                    
                    if (ps != null) ps.close();
        		}
        	}
        	if (con != null) con.close();
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
    	
    }
    
    /**
     * Last id handed out; only nextId reads or writes it, under the class lock.
     */
    private static long lastId = 0;

    private static synchronized String nextId() {
        // Ids rise strictly: two calls in millisecond 1000 give 1000 and 1001, and a call at 1001
        // then gives 1002 because lastId + 1 is larger.
        lastId = Math.max(System.currentTimeMillis(), lastId + 1);
        return String.valueOf(lastId);
    }
    
    /**
     * Sends a one-message list through newUnicomSendList, using the same vendor code as
     * Mobile.main.
     */
    public static void main(String[] args) {
    	String str = "13000000001" ;
    	String content = "联通短信平台压力测试";
    	List<Message> msgList = new ArrayList<Message>();
    	for(String st:str.split(",")){
    		Message msg = new Message();
    		msg.setContent(content);
    		msg.setSvcnum(st);
    		msg.setOrgaddr("X8B4RiOi0TY=");
    		msg.setUnicom(true);
    		msgList.add(msg);
    		System.out.println(msg.getContent());
    		
    	}
    	
    	System.out.println(msgList.size());
    	
    	Unicom unicom = new Unicom();
    	unicom.newUnicomSendList(msgList);
	}

}
