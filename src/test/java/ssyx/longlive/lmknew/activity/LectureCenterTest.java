/*
 * Checks the lecture-centre screens: the list reached from the mine tab, its detail screen with
 * distance text and a dial button, the map screen, and the city picker that reloads the list.
 * setUp marks the app as past its first start and grants storage and location permissions.
 * tearDown clears the static LocationClient location and finishes requests. detailAt builds a
 * Lecture_Center_Modle from a hand-written Parcel, so the detail screen can be tested without
 * going through the list.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.lmkmain.fragment.MineTabTest;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Lecture_Center_Modle;

/** The lecture centres, opened from the mine tab with a location fed to the location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LectureCenterTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // The location is static, so it is set back to null here to keep one test's location out
        // of the next.
        LocationClient.setFix(null);
        AppHost.finishRequests();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String firstTitle(ListView list) {
        // Every list read with this helper, centres or map markers, must have exactly four rows;
        // getView with a null convertView builds a fresh row to read the title from.
        assertEquals(4, list.getAdapter().getCount());
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_lecture_center_title)).getText().toString();
    }

    @Test
    public void nearestCentreFirstCityPickReloadsAndDetailDials() {
        // The location is in Haidian, Beijing, so the Haidian centre is expected first and the
        // city label is expected to read city-district.
        BDLocation fix = new BDLocation();
        fix.setCity("北京市");
        fix.setDistrict("海淀区");
        fix.setLatitude(39.9834);
        fix.setLongitude(116.3162);
        Activity main = MainActivityTest.mainFromLogin();
        View mine = MineTabTest.mineTab(main);
        ((AdapterView<?>) mine.findViewById(R.id.gv_mycenter_modify_general)).performItemClick(null, 5, 5);
        Activity centres = AppHost.follow(main);
        assertTrue(centres instanceof Lecture_Center_Activity);
        // The device gets its fix once the screen shows, as a phone's first fix comes after the first frame.
        AppHost.settle(100);
        LocationClient.setFix(fix);
        ListView list = centres.findViewById(R.id.lv_lecture_center);
        // Both parts must hold: the list has an adapter, and the city label shows the location's
        // city and district joined by a hyphen.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && "北京市-海淀区".equals(text(centres, R.id.tv_lecture_center_city)), 20000));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("北京海淀教学点", firstTitle(list));
        assertEquals("北京朝阳教学点", ((Lecture_Center_Modle) list.getAdapter().getItem(1)).getTitle());

        // Row 0 is the Haidian centre, less than 1 km from the location, so its detail shows
        // "<1km".
        list.performItemClick(null, 0, 0);
        Activity detail = AppHost.follow(centres);
        assertEquals("北京海淀教学点", text(detail, R.id.tv_lecture_center_title));
        assertEquals("<1km", text(detail, R.id.tv_lecture_center_distance));
        assertEquals("报名：128", text(detail, R.id.tv_lecture_center_sign_up));
        detail.findViewById(R.id.btn_lecture_center_consultation).performClick();
        // Only the action is checked here; the tel: data of the dial intent is checked in
        // consultationDialsTheCentresNumber.
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());

        // The right title button opens the map screen, which carries the same city-district label
        // and lists the same four centres.
        centres.findViewById(R.id.title_btn_normal_right_white).performClick();
        Activity map = AppHost.follow(centres);
        assertEquals("北京市-海淀区", text(map, R.id.title_normal_white));
        ListView markers = map.findViewById(R.id.lv_lecture_center_map);
        assertTrue(AppHost.idleUntil(() -> markers.getAdapter() != null, 20000));
        assertEquals("北京海淀教学点", firstTitle(markers));

        centres.findViewById(R.id.tv_lecture_center_city).performClick();
        // peek rather than get keeps the intent queued for AppHost.follow, and the same intent is
        // reused as the request when the picker's result is delivered.
        Intent asked = shadowOf(centres).peekNextStartedActivity();
        assertEquals("北京市-海淀区", asked.getStringExtra("location_city"));
        Activity cities = AppHost.follow(centres);
        ListView cityList = cities.findViewById(R.id.lv_center_city);
        assertTrue(AppHost.idleUntil(() -> cityList.getAdapter() != null, 20000));
        cityList.performItemClick(null, 1, 1);
        // Picking row 1 sets result code 20 with the chosen city in "selected_city"; Robolectric
        // does not route that result on its own, so receiveResult hands it to the centres screen.
        assertEquals(20, shadowOf(cities).getResultCode());
        assertEquals("广州市", shadowOf(cities).getResultIntent().getStringExtra("selected_city"));
        shadowOf(centres).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广州市", text(centres, R.id.tv_lecture_center_city));
        // After the city changes the list is loaded again for it, so the first title turns into
        // the Guangzhou Tianhe centre.
        assertTrue(AppHost.idleUntil(() -> "广州天河教学点".equals(firstTitle(list)), 20000));
    }

    /**
     * The seven strings and three doubles must be written in the order
     * Lecture_Center_Modle.CREATOR reads them; the third string is the number the dial intent
     * uses, and the first double is the distance in metres that the detail screen formats.
     */
    private static Activity detailAt(double metres) {
        Parcel p = Parcel.obtain();
        for (String s : new String[] {"教学点", "地址", "010-60000001", "", "", "", "1"}) {
            p.writeString(s);
        }
        p.writeDouble(metres);
        p.writeDouble(0);
        p.writeDouble(0);
        // The position is rewound to 0 so createFromParcel starts reading at the first string.
        p.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Lecture_Center_Detail_Activity.class)
                .putExtra("center_data", Lecture_Center_Modle.CREATOR.createFromParcel(p));
        p.recycle();
        return AppHost.launch(intent);
    }

    @Test
    public void distanceShowsKilometresAboveOneThousandMetres() {
        // The km form starts only above 1000 m: 999 and 1000 both give "<1km", 1500 gives 1.5km,
        // and 12345 m is 12.345 km, shown with one decimal as 12.3km.
        assertEquals("<1km", text(detailAt(999), R.id.tv_lecture_center_distance));
        assertEquals("<1km", text(detailAt(1000), R.id.tv_lecture_center_distance));
        assertEquals("1.5km", text(detailAt(1500), R.id.tv_lecture_center_distance));
        assertEquals("12.3km", text(detailAt(12345), R.id.tv_lecture_center_distance));
    }

    @Test
    public void consultationDialsTheCentresNumber() {
        Activity detail = detailAt(500);
        detail.findViewById(R.id.btn_lecture_center_consultation).performClick();
        assertEquals("tel:010-60000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
