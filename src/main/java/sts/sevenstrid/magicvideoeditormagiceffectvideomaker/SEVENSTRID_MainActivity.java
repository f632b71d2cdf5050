/*
 * Builds the launcher screen. It reads every entry of effects.json into beans, shows the sorted
 * video_thumb asset names in a grid, and on a tap stores the tapped position in SEVENSTRID_Utils
 * before opening SEVENSTRID_PreviewActivity. A second button opens SEVENSTRID_MyCreation.
 * loadEffects runs before the grid gets its listener, so beans is complete before any tap can
 * index it by grid position.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.adapter.SEVENSTRID_VideoSelectAdapter;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.model.SEVENSTRID_EffectBean;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_JsonReader;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_Utils;

/**
 * The launcher: lists the bundled effects by their thumbnails. Thumbnail p, effect p of
 * effects.json and raw video_(p + 1) belong together.
 */
public class SEVENSTRID_MainActivity extends Activity {
    GridView grid;
    Button my_creation;
    ImageLoader imgLoader;
    /**
     * Filled in JSON order by loadEffects. It stays empty if effects.json cannot be read, and a
     * parse error part way through keeps only the entries read before it.
     */
    ArrayList<SEVENSTRID_EffectBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sevenstrid_activity_main);
        imgLoader = SEVENSTRID_PlayVideo.initImageLoader(this);
        loadEffects();

        String[] thumbs;
        try {
            // On IOException the grid shows no cells rather than failing. Arrays.sort orders the
            // names as strings, so a name starting with 10 sorts before one starting with 2.
            thumbs = getAssets().list("video_thumb");
        } catch (IOException e) {
            thumbs = new String[0];
        }
        Arrays.sort(thumbs);
        grid = findViewById(R.id.grid);
        grid.setAdapter(new SEVENSTRID_VideoSelectAdapter(this, Arrays.asList(thumbs), imgLoader));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selected_no is 1-based: position 1 gives 2, which SEVENSTRID_VideoMakerActivity
                // turns into raw resource video_2. A position at or past the size of beans makes
                // beans.get throw IndexOutOfBoundsException.
                SEVENSTRID_Utils.selected_no = position + 1;
                SEVENSTRID_Utils.bean = beans.get(position);
                startActivity(new Intent(SEVENSTRID_MainActivity.this, SEVENSTRID_PreviewActivity.class));
            }
        });

        my_creation = findViewById(R.id.my_creation);
        my_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SEVENSTRID_MainActivity.this, SEVENSTRID_MyCreation.class));
            }
        });
    }

    /**
     * readFile takes a file path, so the effects.json asset is copied into the app's files once.
     */
    private void loadEffects() {
        File file = new File(getFilesDir(), "effects.json");
        try {
            // The copy is made only when the file is missing, so later runs read the earlier copy
            // and not the asset.
            if (!file.exists()) {
                SEVENSTRID_Utils.copy(getAssets().open("effects.json"), file);
            }
            JSONArray effects = new JSONArray(SEVENSTRID_JsonReader.readFile(file.getPath()));
            for (int i = 0; i < effects.length(); i++) {
                JSONObject o = effects.getJSONObject(i);
                // Every key is required: a missing one throws JSONException, which ends the loop
                // and is only logged.
                beans.add(new SEVENSTRID_EffectBean(list(o.getJSONArray("categories")), o.getString("effectName"),
                        o.getString("displayName"), o.getString("time"), o.getString("sizeType"),
                        o.getString("needCombine"), o.getString("tipsText"), o.getString("tipsAppearTime"),
                        list(o.getJSONArray("lyricsTexts")), list(o.getJSONArray("lyricsDurations"))));
            }
        } catch (IOException | JSONException e) {
            Log.e("SEVENSTRID_MainActivity", "effects.json", e);
        }
    }

    /**
     * Copies a JSON array into strings in array order. An empty array gives an empty list.
     */
    private static ArrayList<String> list(JSONArray array) throws JSONException {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }
}
