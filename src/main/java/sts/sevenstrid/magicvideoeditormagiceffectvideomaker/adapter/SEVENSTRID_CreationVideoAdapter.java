/*
 * Backs a grid of the user's saved videos. The constructor copies the video and thumbnail path
 * lists into static lists. getView inflates or recycles a cell and sizes it from the screen width.
 * It then has Glide load a centre-cropped image from the video file. Taps on the cell or its play
 * button go to the hosting activity's StartAct with that cell's position.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.R;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.SEVENSTRID_MyCreation;

public class SEVENSTRID_CreationVideoAdapter extends BaseAdapter {
    private final Context mContext;
    ImageLoader imgLoader;
    /**
     * These lists are static, so every adapter instance shares them. Constructing a new adapter
     * clears both and refills them from its arguments, replacing what any earlier instance listed.
     */
    public static ArrayList<String> videoList = new ArrayList<>();
    public static ArrayList<String> thumbList = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Cell width and height in pixels, computed once in the constructor from the screen width.
     */
    int w, h;
    ImageLoader imageLoader;

    public SEVENSTRID_CreationVideoAdapter(Context c, ImageLoader imageLoader,
                                           ArrayList<String> vlist,
                                           ArrayList<String> thumbPaths) {
        mContext = c;
        this.imgLoader = imageLoader;
        inflater = LayoutInflater.from(mContext);
        this.imageLoader = imageLoader;
        if (videoList.size() != 0) {
            videoList.clear();
        }
        if (thumbList.size() != 0) {
            thumbList.clear();
        }
        this.videoList.addAll(vlist);
        this.thumbList.addAll(thumbPaths);
        // On a 1080-pixel-wide screen w is 540 and h is 640. getView trims 15 from each, giving
        // 525 by 625 cells.
        w = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        h = w + 100;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a freshly inflated view gets its size and holder here; a recycled view keeps
            // both and gives back its holder through its tag.
            convertView = inflater.inflate(R.layout.sevenstrid_row_myvideo, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    w - 15,
                    h - 15));
            holder.ivVideoThumb = convertView.findViewById(R.id.ivVideoThumb);
            holder.play_btn = convertView.findViewById(R.id.play_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // thumbList is read at the same index as videoList, so it must be at least as long or
        // this throws IndexOutOfBoundsException.
        final String path = videoList.get(position);
        final Uri imageUri = Uri.parse("file://" + path);
        String thumbPath = thumbList.get(position);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.colorAccent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        // The play button is scaled against a 1080-pixel base width: 121 by 120 pixels at 1080,
        // and 80 by 80 at 720 after integer division.
        RelativeLayout.LayoutParams playBtnParams = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 121 / 1080,
                mContext.getResources().getDisplayMetrics().widthPixels * 120 / 1080);

        playBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.play_btn.setLayoutParams(playBtnParams);


//          Handle Glide

        Glide.with(mContext)
                .load(imageUri.toString())
                .centerCrop()
                .placeholder(R.color.colorAccent)
                .into(holder.ivVideoThumb);

        // Both listeners are set on every call, not only on inflate, so a recycled view reports
        // its current position. mContext must be a SEVENSTRID_MyCreation, or the cast throws
        // ClassCastException on tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SEVENSTRID_MyCreation) mContext).StartAct(position);
            }
        });
        holder.play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SEVENSTRID_MyCreation) mContext).StartAct(position);
            }
        });
        return convertView;
    }

    /**
     * Keeps the thumbnail and play button views in the cell's tag so recycled cells skip
     * findViewById.
     */
    private class ViewHolder {
        ImageView ivVideoThumb, play_btn;
    }

}
