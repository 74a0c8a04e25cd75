package ssyx.longlive.yatilist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.yatilist.util.PublicFinals;

/** The host's part for the question-bank tests: a guest account on the server, a fresh local bank, SQL counts. */
public final class BankHost {
    private BankHost() {
    }

    /** Plain GET on the backend replacement; the reply body. */
    public static String get(String route) {
        StubServerProcess.ensureRunning();
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/" + route).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a new guest in, keeps its token and uid where the app keeps them, chooses the category; the token. */
    public static String newGuest(String catId, String catId2) {
        return keep(get("member/loginByIMEI?imei=86" + System.nanoTime()), "role_guest", catId, catId2);
    }

    /** Registers a new member and keeps its login as newGuest does a guest's; its phone number. */
    public static String newMember(String catId, String catId2) {
        String tel = String.format("139%08d", System.nanoTime() % 100000000);
        get("member/getCodereg?tel=" + tel);
        get("member/register?tel=" + tel + "&password=abc123&nickname=member&code=" + StubServerProcess.lastCode(tel));
        keep(get("bind/login?tel=" + tel + "&password=abc123"), "role_normal", catId, catId2);
        return tel;
    }

    private static String keep(String reply, String role, String catId, String catId2) {
        String token = reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        String uid = reply.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putString("user_uid", uid).putString("user_role", role)
                .putString("cat_id", catId).putString("cat_id2", catId2).commit();
        return token;
    }

    /** The local bank file; removed so that the next start copies the empty one again. */
    public static File freshDb() {
        File db = new File(PublicFinals.SD_PATH + "/YaTiBang/" + PublicFinals.DB_SIXTY);
        db.delete();
        return db;
    }

    /** Pages of the bank's last table (user questions) the server has sent so far: a bank download's end. */
    public static int downloads() {
        return StubServerProcess.logged("GET read/downloadUserQuestion 200");
    }

    /** Waits until the app's own bank download, begun after downloads() was the given count, has ended. */
    public static void downloaded(int before) {
        if (!AppHost.idleUntil(() -> downloads() > before, 20000)) {
            throw new AssertionError("the app downloaded no bank");
        }
        AppHost.finishRequests();
    }

    public static int count(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PublicFinals.SD_PATH + "/YaTiBang/" + PublicFinals.DB_SIXTY, null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            db.close();
        }
    }
}
