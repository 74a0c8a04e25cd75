/*
 * Tests ExerciseRecordService against the stub server. Four answer rows go into the local bank,
 * three in app_user_record grouped by subject and one in app_user_record_module grouped by
 * chapter, all with update_state '0'. Submitting both tables clears that state, a study time of 90
 * is sent, and the report fetched back must be computed from exactly those rows.
 */
package ssyx.longlive.yatilist.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.yatilist.BankHost;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.models.ReadReportData;

/** Answer records written to the local bank go up to the server, whose report is computed from them. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordServiceTest {
    @Before
    public void setUp() {
        BankHost.freshDb();
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /**
     * group names the grouping column, subject_id or charpter_id, since the two record tables
     * group answers differently; update_state '0' marks each row as not yet uploaded.
     */
    private static void record(TableBase<?> dao, String rid, String tid, String group, String groupId, String isTrue) {
        ContentValues values = new ContentValues();
        values.put("rid", rid);
        values.put("tid", tid);
        values.put(group, groupId);
        values.put("my_answer", "A");
        values.put("is_true", isTrue);
        values.put("update_state", "0");
        dao.insert(values);
    }

    @Test
    public void uploadedRecordsAndStudyTimeShowInTheReport() throws Exception {
        String token = BankHost.newGuest("12", "121");
        // Sets the job up for the guest's category; only init() runs here, no download.
        new DownCategoryJob(RuntimeEnvironment.getApplication()).init();
        Tab_app_user_record_dao records = new Tab_app_user_record_dao();
        records.openDefaultDatabase();
        record(records, "r1", "10001", "subject_id", "31", "1");
        record(records, "r2", "10002", "subject_id", "31", "0");
        record(records, "r3", "10003", "subject_id", "32", "1");
        records.Release();
        Tab_app_user_record_module_dao module = new Tab_app_user_record_module_dao();
        module.openDefaultDatabase();
        record(module, "m1", "10004", "charpter_id", "61", "1");
        module.Release();

        ExerciseRecordService es = new ExerciseRecordService(RuntimeEnvironment.getApplication());
        assertTrue(es.submitLog());
        assertTrue(es.submitLog_mo());
        // Zero rows still at '0' shows each uploaded row was marked as sent locally.
        assertEquals(0, BankHost.count("select count(*) from app_user_record where update_state='0'"));
        assertEquals(0, BankHost.count("select count(*) from app_user_record_module where update_state='0'"));
        assertTrue(es.submitExetime(90));

        ReadReportData report = es.getPersonAudit();
        // Total 3 counts only the app_user_record rows; the module row for 10004 is not in it.
        assertEquals(3, report.getTotal());
        // Two right out of three gives 66.67, which rounds to 67.
        assertEquals(67, Math.round(report.getAverage()));
        JSONObject data = new JSONObject(report.getSoureJson()).getJSONObject("data");
        assertEquals("90", data.getString("time"));
        JSONArray list = data.getJSONArray("list");
        // Subject 31 holds records r1 and r2: two done, one right.
        assertEquals("31", list.getJSONObject(0).getString("subject_id"));
        assertEquals("2", list.getJSONObject(0).getString("do_num"));
        assertEquals("1", list.getJSONObject(0).getString("right_num"));
        // The module record is checked on the server through its own download route.
        assertTrue(BankHost.get("read/downloadDoLogModule?token=" + token + "&cat_id=12&cat_id_2=121").contains("\"tid\":\"10004\""));
    }
}
