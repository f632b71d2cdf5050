/*
 * Shows bundled video thumbnails as a selectable list. The constructor copies the given file names
 * into an instance list. getView inflates or recycles a row and sizes its image views once on
 * inflate. Universal Image Loader then fetches each name from the assets video_thumb folder into
 * the icon view.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.R;

public class SEVENSTRID_VideoSelectAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Each adapter has its own copy, filled once in the constructor, so later changes to the
     * caller's list are not seen.
     */
    ArrayList<String> thumbList = new ArrayList<>();
    ImageLoader imgLoader;
    private Context mContext;

    public SEVENSTRID_VideoSelectAdapter(Context context, List<String> thumbNames, ImageLoader imgLoader) {
        mInflater = LayoutInflater.from(context);
        this.thumbList.addAll(thumbNames);
        this.mContext = context;
        this.imgLoader = imgLoader;
    }

    @Override
    public int getCount() {
        return thumbList.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Sizing happens only in this branch, so a recycled row keeps the size from its first
            // inflate.
            convertView = mInflater.inflate(R.layout.sevenstrid_di_backg_sub_imge_raw, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.ivpip_tiny);
            holder.img_bg = convertView.findViewById(R.id.img_bg);
            holder.mylin = convertView.findViewById(R.id.mylin);
            holder.select = convertView.findViewById(R.id.select);
            // Width is scaled against a 1080 base and height against a 1920 base, so a 1080 by
            // 1920 screen gives 950 by 600 pixels. icon and img_bg share this one params object,
            // so they end up the same size and centred horizontally.
            RelativeLayout.LayoutParams rel_btn_new = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 950 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 600 / 1920);
            rel_btn_new.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.icon.setLayoutParams(rel_btn_new);
            holder.img_bg.setLayoutParams(rel_btn_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so the FIT_XY stretch holds even on a recycled row.
        holder.icon.setAdjustViewBounds(true);
        holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // resetViewBeforeLoading clears a recycled view's old image so it is not shown during the
        // 100 ms delay and load. RGB_565 uses half the memory per pixel of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        imgLoader.displayImage("assets://video_thumb/" + thumbList.get(position), holder.icon, options);
        // The icon's tag is set to the current file name, so the name shown in a row can be read
        // back from its view.
        holder.icon.setTag(thumbList.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView icon, img_bg;
        LinearLayout mylin;
        ImageView select;
    }
}
