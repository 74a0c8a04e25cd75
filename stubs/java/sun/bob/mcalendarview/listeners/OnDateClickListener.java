// Stand-in for sun.bob.mcalendarview (MCalendarView, a month calendar view library) OnDateClickListener: a tapped day.
package sun.bob.mcalendarview.listeners;

import android.view.View;

import sun.bob.mcalendarview.vo.DateData;

/** 点击某一天 */
public abstract class OnDateClickListener {
    public abstract void onDateClick(View view, DateData date);
}
