package ssyx.longlive.yatilist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;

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
        String reply = get("member/loginByIMEI?imei=86" + System.nanoTime());
        String token = reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        String uid = reply.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putString("user_uid", uid).putString("user_role", "role_guest")
                .putString("cat_id", catId).putString("cat_id2", catId2).commit();
        return token;
    }

    /** The local bank file; removed so that the next start copies the empty one again. */
    public static File freshDb() {
        File db = new File(PublicFinals.SD_PATH + "/YaTiBang/" + PublicFinals.DB_SIXTY);
        db.delete();
        return db;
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
