/*
 * Checks the launcher under Robolectric. The grid shows three effects, and tapping the second
 * opens a preview whose name and video come from the second effect and raw video_2. Back finishes
 * the preview, and the My Creation button opens SEVENSTRID_MyCreation.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SEVENSTRID_MainActivityTest extends SEVENSTRID_ScreenTest {

    @Test
    public void launcherListsEffectsAndOpensPreviewOfTheTappedOne() {
        SEVENSTRID_MainActivity main = Robolectric.buildActivity(SEVENSTRID_MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());

        // Position 1 is the second cell, so selected_no becomes 2 and the preview should show the
        // second effect with raw video_2.
        grid.performItemClick(null, 1, 1);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(SEVENSTRID_PreviewActivity.class.getName(), preview.getComponent().getClassName());

        // The started intent carries no extras. The preview is built from it and must get the
        // choice from the state the tap stored in SEVENSTRID_Utils.
        SEVENSTRID_PreviewActivity activity = Robolectric.buildActivity(SEVENSTRID_PreviewActivity.class, preview).setup().get();
        assertEquals("Ice Blast", ((TextView) activity.findViewById(R.id.video_name)).getText().toString());
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.video_2,
                shadowOf((VideoView) activity.findViewById(R.id.grid)).getVideoURIString());

        activity.findViewById(R.id.back).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void myCreationButtonOpensMyCreation() {
        SEVENSTRID_MainActivity main = Robolectric.buildActivity(SEVENSTRID_MainActivity.class).setup().get();
        main.findViewById(R.id.my_creation).performClick();
        assertEquals(SEVENSTRID_MyCreation.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
