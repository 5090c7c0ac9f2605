package com.galtenia.basic.standard;

import static com.galtenia.basic.standard.MobileTest.message;
import static org.junit.Assert.assertEquals;

import com.galtenia.Rows;
import com.galtenia.dao.db.DB;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class UnicomTest {

	@Test
	public void newUnicomSendListSkipsUnmappedAndStoresTheRest() throws Exception {
		String run = Rows.unique("联通列表");
		new Unicom().newUnicomSendList(Arrays.asList(
				message("X8B4RiOi0TY=", "13000000001", run + "a"),
				message("unmapped", "13000000002", run + "b"),
				message("YMo0d18U3Ns=", "13000000003", run + "c")));
		assertEquals(Arrays.asList("9005|13000000001|SAPUSER", "9001|13000000003|HDUSER"), Rows.unicom(
				"SELECT infotype, phone, creater FROM t_dxpt_tmimstaskrecordmiddle WHERE content LIKE ?", run + "%"));
	}

	@Test
	public void sendTempStoresTheRowForThisMonthsTable() throws Exception {
		String content = Rows.unique("待发");
		Connection con = DB.getUnicomConnection();
		Integer id = Unicom.getMaxId(con) + 1;
		Integer taskId = Unicom.getMaxTaskId(con);
		assertEquals("OK", new Unicom().sendTemp(con, message("Ogdf0s/Ct60=", "13100000001", content), id, taskId));
		String table = "t_mims_taskrecord" + new SimpleDateFormat("yyyyMM").format(new Date());
		assertEquals(Arrays.asList(id + "|" + taskId + "|13100000001|9003|" + table), Rows.unicom(
				"SELECT id, task_id, phone, infotype, target_table FROM t_mims_taskrecord_todo WHERE content = ?",
				content));
	}
}
