package com.galtenia.basic.standard;

import static com.galtenia.basic.standard.MobileTest.message;
import static org.junit.Assert.assertEquals;

import com.galtenia.Rows;
import com.galtenia.dao.db.DB;
import com.galtenia.dao.model.Message;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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
	public void newUnicomSendListStoresEveryMessageOfABatch() throws Exception {
		String run = Rows.unique("批量");
		List<Message> batch = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			batch.add(message("X8B4RiOi0TY=", "13000000001", run + "-" + i));
		}
		new Unicom().newUnicomSendList(batch);
		assertEquals(Arrays.asList("20"), Rows.unicom(
				"SELECT COUNT(DISTINCT id) FROM t_dxpt_tmimstaskrecordmiddle WHERE content LIKE ?", run + "-%"));
	}

	@Test
	public void unmappedOrgaddrAnswersErrorAndStoresNothing() throws Exception {
		String content = Rows.unique("未映射");
		Connection con = DB.getUnicomConnection();
		assertEquals("ERROR", new Unicom().send(message("unmapped", "13000000004", content)));
		assertEquals("ERROR", new Unicom().sendTemp(con, message("unmapped", "13000000005", content), 0, 0));
		assertEquals(Arrays.asList("0"), Rows.unicom(
				"SELECT COUNT(*) FROM t_dxpt_tmimstaskrecordmiddle WHERE content = ?", content));
		assertEquals(Arrays.asList("0"), Rows.unicom(
				"SELECT COUNT(*) FROM t_mims_taskrecord_todo WHERE content = ?", content));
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
