/*
 * Binds a ranked list of YaTi_List teachers to item_top_teacher rows showing rank, avatar,
 * nickname, introduction and popularity. Rows are recycled through a ViewHolder kept in the view's
 * tag. Every view is set on each bind, so a recycled row keeps nothing from its previous position.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.YaTi_List;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

public class TopTeacherAdapter extends BaseAdapter {
    private Context mcontext;
    private List<YaTi_List> list;
    private int page;

    public TopTeacherAdapter(Context mcontext, List<YaTi_List> list, int page) {
        this.mcontext      = mcontext;
        this.list          = list;
        this.page          = page;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflates only when the list offers no recycled row; otherwise the holder comes back from
        // the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mcontext).inflate(R.layout.item_top_teacher, null);
            viewHolder.TvTeacherNum          = (TextView)   view.findViewById(R.id.tv_top_teacher_num);
            viewHolder.ImgTeacherPhoto       = (ImageView)  view.findViewById(R.id.Img_top_teacher_home_photo);
            viewHolder.TvTeacherNickName     = (TextView)   view.findViewById(R.id.tv_top_teacher_home_nickname);
            viewHolder.TvTeacherIntro        = (TextView)   view.findViewById(R.id.tv_top_teacher_home_intro);
            viewHolder.TvTeacherPopu         = (TextView)   view.findViewById(R.id.tv_top_teacher_home_popu);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The rank is 1-based, so position 0 shows "1" and position 4 shows "5".
        viewHolder.TvTeacherNum.setText((i+1)+"");
        // A non-empty avatar URL is loaded through FinalBitmap. Otherwise the image is cleared and
        // the topteacher drawable is set as background, so a recycled row does not keep another
        // teacher's photo.
        if (list.get(i).getAvatar() != null && !list.get(i).getAvatar().equals("")) {
            Utils.Log_i(PublicFinals.LOG,"**名师头像**", list.get(i).getAvatar());
            FinalBitmap fb = FinalBitmap.create(mcontext);
            fb.display(viewHolder.ImgTeacherPhoto,list.get(i).getAvatar());
        }else {
            viewHolder.ImgTeacherPhoto.setImageDrawable(null);
            viewHolder.ImgTeacherPhoto.setBackgroundResource(R.drawable.topteacher);
        }
        viewHolder.TvTeacherNickName.setText(list.get(i).getNickname());
        // A null or empty note falls back to a fixed placeholder sentence.
        if (list.get(i).getNote()!= null && !list.get(i).getNote().equals("")) {
            viewHolder.TvTeacherIntro.setText(list.get(i).getNote());
        }else {
            viewHolder.TvTeacherIntro.setText("这家伙很懒，什么都没留下");
        }
        // Shows the popularity value followed by the "人气" label, so 120 shows as "120人气".
        viewHolder.TvTeacherPopu.setText(list.get(i).getPopularoty()+"人气");

        return view;
    }

    static class ViewHolder {
        TextView  TvTeacherNum;
        ImageView ImgTeacherPhoto;
        TextView  TvTeacherNickName;
        TextView  TvTeacherIntro;
        TextView  TvTeacherPopu;
    }
}
