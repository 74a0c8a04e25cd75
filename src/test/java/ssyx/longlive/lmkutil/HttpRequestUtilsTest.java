/*
 * Starts the stub server process, sends one request for inquire/getInquire through
 * Http_Request_Utils.executeInstantResponse, and waits for the callback. The reply must reach
 * onResponse as JSON text with status 200, prefixed by the request tag.
 */
package ssyx.longlive.lmkutil;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.yatilist.util.PublicFinals;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsTest {
    @Test
    public void encryptedReplyIsDecryptedForTheCaller() {
        StubServerProcess.ensureRunning();
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback store its result, since captured locals
        // must be effectively final. onError stores "error", so the wait below also ends on
        // failure, with a readable result.
        final String[] got = new String[1];
        new Http_Request_Utils(app).executeInstantResponse(app, new Http_CallBack() {
            @Override
            public void onResponse(String response, int which) {
                got[0] = which + ":" + response;
            }

            @Override
            public void onCache(String response, int which) {
            }

            @Override
            public void onError(String error, int which) {
                got[0] = "error";
            }

            @Override
            public void onFinish(boolean finished, int which) {
            }

            @Override
            public void onCancel(String message, int which) {
            }
        }, PublicFinals.WEB_IP + "inquire/getInquire", false, 7);
        // The 7 passed as the last argument comes back as which, so a correct reply starts "7:{".
        assertTrue(AppHost.idleUntil(() -> got[0] != null, 20000));
        // got[0] is also the assertion message, so a failure shows what actually arrived.
        assertTrue(got[0], got[0].startsWith("7:{") && got[0].contains("\"status\":200"));
    }
}
