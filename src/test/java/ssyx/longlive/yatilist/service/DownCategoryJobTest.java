/*
 * Tests DownCategoryJob against the stub server. One test covers the update check, a paged topic
 * download that fills the local bank tables, and repeat downloads before and after a server-side
 * change; the other checks that a failing page stops the job with DownloadCategoryFailException.
 * Each test starts from an emptied bank, and topic page requests are counted through
 * StubServerProcess's log.
 */
package ssyx.longlive.yatilist.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.yatilist.BankHost;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;

/** The question bank of the chosen category: the update check and the paged download into the local SQLite bank. */
@RunWith(RobolectricTestRunner.class)
public class DownCategoryJobTest {
    /**
     * Log key counting successful topic-page requests; tests compare the count before and after a
     * download, so requests from earlier tests do not matter.
     */
    private static final String TOPIC_PAGE = "GET read/downloadQuestion 200";

    @Before
    public void setUp() {
        BankHost.freshDb();
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    @Test
    public void anEmptyBankNeedsTheUpdateWhichFillsEveryTableAndAnotherOnlyWhenTheServerChanges() {
        BankHost.newGuest("12", "121");
        DownCategoryJob job = new DownCategoryJob(RuntimeEnvironment.getApplication());
        // init() runs before the first checkNeedUpdate; the empty bank must then report that an
        // update is needed.
        job.init();
        assertTrue(job.checkNeedUpdate("12", "121"));

        int pagesBefore = StubServerProcess.logged(TOPIC_PAGE);
        job.executeDownload();
        // 7 questions at 3 a page: pages 1, 2 and the last page 3, then no further request
        assertEquals(3, StubServerProcess.logged(TOPIC_PAGE) - pagesBefore);
        assertEquals(7, BankHost.count("select count(*) from app_topic where cat_id=? and cat_id_2=?", "12", "121"));
        // The seven topics span three question types, and the other tables each get their own rows
        // from the same download.
        assertEquals(3, BankHost.count("select count(distinct qtype) from app_topic"));
        assertEquals(2, BankHost.count("select count(*) from app_juan where cat_id_2=?", "121"));
        assertEquals(2, BankHost.count("select count(*) from app_subject"));
        assertEquals(2, BankHost.count("select count(*) from app_book"));
        assertEquals(2, BankHost.count("select count(*) from app_section"));
        assertEquals(3, BankHost.count("select count(*) from app_charpter"));
        assertEquals(2, BankHost.count("select count(*) from app_knowledge_points"));
        assertEquals(1, BankHost.count("select count(*) from app_usertopic"));
        // Right after a full download the server and the bank agree, so no update is reported.
        assertFalse(job.checkNeedUpdate("12", "121"));

        // nothing changed: one empty page per table, nothing stored twice
        pagesBefore = StubServerProcess.logged(TOPIC_PAGE);
        job.executeDownload();
        assertEquals(1, StubServerProcess.logged(TOPIC_PAGE) - pagesBefore);
        assertEquals(7, BankHost.count("select count(*) from app_topic"));

        // Changes topic 10003 on the server only, which is enough to make checkNeedUpdate true
        // again.
        BankHost.get("test/touchBank?collection=bank_topics&key=tid&id=10003");
        assertTrue(job.checkNeedUpdate("12", "121"));
        job.executeDownload();
        assertFalse(job.checkNeedUpdate("12", "121"));
        // Still 7 after downloading the changed topic, so it replaced its old row instead of
        // adding a second one.
        assertEquals(7, BankHost.count("select count(*) from app_topic"));
    }

    @Test
    public void aFailingPageStopsTheDownload() {
        // Category 122 instead of 121, with its own guest.
        BankHost.newGuest("12", "122");
        // Makes the server fail page 2 of read/downloadQuestion; page 1 still succeeds.
        BankHost.get("test/failPage?route=read/downloadQuestion&page=2");
        try {
            new DownCategoryJob(RuntimeEnvironment.getApplication()).executeDownload();
            fail("the failing page went unnoticed");
        } catch (DownloadCategoryFailException e) {
            // The exception names the failed page, "第2页", and the assertion prints the whole
            // message if it does not.
            assertTrue(e.getMessage(), e.getMessage().contains("第2页"));
        }
        // page 1 was stored, pages 2 and the juans were not fetched
        assertEquals(3, BankHost.count("select count(*) from app_topic"));
        assertEquals(0, BankHost.count("select count(*) from app_juan"));
    }
}
