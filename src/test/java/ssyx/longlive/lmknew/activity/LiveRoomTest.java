/*
 * Tests the live-room screen, launched directly with room, domain, password, nickname and title
 * extras. One test waits until the status shows the connection-failed text, then drives the
 * document area: a broadcast hides its default image, and the full-screen control flips the
 * requested orientation. The other puts a Vote_Option_Adapter on the vote list and checks that its
 * radio rows keep a single chosen answer in the VotePlayerAnswer list the test holds.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gensee.fragement.Vote_Option_Adapter;
import ssyx.longlive.host.AppHost;
import ssyx.longlive.yatilist.R;

/** The live room joins through the Gensee stand-in and shows its doc and vote parts. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    private static Activity liveRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Modify_Live_Activity.class)
                .putExtra("room_number", "41000004").putExtra("domain", "live.example").putExtra("password", "4141")
                .putExtra("nickName", "听课同学").putExtra("title", "第四讲 直播串讲");
        return AppHost.launch(intent);
    }

    @Test
    public void roomAnswersUnreachableAndTheDocTogglesFullScreen() {
        Activity live = liveRoom();
        assertEquals("第四讲 直播串讲", ((TextView) live.findViewById(R.id.title_normal)).getText().toString());
        TextView status = live.findViewById(R.id.tv_live_status);
        // The join does not reach a server, and the status must end on the exact connection-failed
        // message within the 20000 limit.
        assertTrue(AppHost.idleUntil(() -> "连接服务器失败".equals(status.getText().toString()), 20000));

        assertTrue(live.findViewById(R.id.img_doc_default).getVisibility() == View.VISIBLE);
        // The broadcast is sent through the activity, and settle(100) is called before the
        // visibility check so the receiver can run first.
        live.sendBroadcast(new Intent("live_doc_default"));
        AppHost.settle(100);
        assertEquals(View.GONE, live.findViewById(R.id.img_doc_default).getVisibility());
        live.findViewById(R.id.rl_doc_fullscreen).performClick();
        // The first click requests sensor portrait and the second requests sensor landscape, so
        // each click switches between the two.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, live.getRequestedOrientation());
        live.findViewById(R.id.rl_doc_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        // Some broadcast sent during the run carries the finish_main_activity action; which step
        // sent it is not checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "finish_main_activity".equals(i.getAction())));
    }

    @Test
    public void voteOptionsChooseOneAnswerAtATime() {
        Activity live = liveRoom();
        List<VotePlayerAnswer> answers = new ArrayList<>();
        for (String t : new String[] {"阿司匹林", "布洛芬", "对乙酰氨基酚"}) {
            VotePlayerAnswer a = new VotePlayerAnswer();
            a.setM_strText(t);
            answers.add(a);
        }
        ListView votes = live.findViewById(R.id.lv_live_vote);
        // The adapter is built over the same answers list the test holds, so a choice made through
        // any row shows up in that list.
        votes.setAdapter(new Vote_Option_Adapter(live, answers, 1, 0));
        RadioButton second = votes.getAdapter().getView(1, null, votes).findViewById(R.id.rb_vote_single);
        // The row at index 1 gets the letter B and a dot in front of its text.
        assertEquals("B.布洛芬", second.getText().toString());
        second.performClick();
        assertTrue(answers.get(1).isM_bChoose());
        // A new row view is made for index 0; clicking it after index 1 moves the single choice,
        // so index 0 becomes chosen and index 1 is cleared.
        votes.getAdapter().getView(0, null, votes).findViewById(R.id.rb_vote_single).performClick();
        assertTrue(answers.get(0).isM_bChoose());
        assertFalse(answers.get(1).isM_bChoose());
    }
}
