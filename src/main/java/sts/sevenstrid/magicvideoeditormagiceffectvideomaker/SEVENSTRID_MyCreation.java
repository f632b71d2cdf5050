package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.adapter.SEVENSTRID_CreationVideoAdapter;

/**
 * Grid of the finished videos in the creations folder, newest first. A tap plays one in
 * SEVENSTRID_PlayVideo.
 */
public class SEVENSTRID_MyCreation extends Activity {
    GridView grid;
    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sevenstrid_activity_mycreation);

        // listFiles gives null when the folder cannot be listed, which leaves paths empty and the
        // grid blank.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are reversed so that the later lastModified comes first:
                    // 2000000000000 sorts ahead of 1000000000000.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // The sort runs before the filter, so the kept .mp4 files stay newest first.
                if (file.getName().endsWith(".mp4")) {
                    paths.add(file.getPath());
                }
            }
        }
        grid = findViewById(R.id.grid);
        grid.setAdapter(new SEVENSTRID_CreationVideoAdapter(this, ImageLoader.getInstance(), paths, paths));
    }

    /**
     * Called with a grid position, which indexes paths directly because the adapter was given the
     * same list. A position outside the list makes paths.get throw.
     */
    public void StartAct(int position) {
        Intent i = new Intent(this, SEVENSTRID_PlayVideo.class);
        i.putExtra("fromEdit", false);
        i.putExtra("path", paths.get(position));
        startActivity(i);
    }
}
