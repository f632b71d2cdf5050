/*
 * Robolectric tests for two helpers. readFile returns a file's text with its line breaks dropped,
 * or an empty string when the file is missing. getPath resolves file and content URIs to
 * filesystem paths and returns null for other schemes.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_ImageFilePath;
import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_JsonReader;

@RunWith(RobolectricTestRunner.class)
public class SEVENSTRID_UtilsTest {

    @Test
    public void readFileGivesTheTextOrEmptyForAMissingFile() throws Exception {
        File file = File.createTempFile("effects", ".json");
        // The text has a newline inside and one at the end. The expected "[{\"a\": 1}]" shows that
        // readFile joins the lines with no separator.
        Files.write(file.toPath(), "[{\n\"a\": 1}]\n".getBytes());
        assertEquals("[{\"a\": 1}]", SEVENSTRID_JsonReader.readFile(file.getPath()));
        // A missing file gives an empty string, not an exception.
        assertEquals("", SEVENSTRID_JsonReader.readFile(file.getPath() + ".missing"));
    }

    @Test
    public void getPathOfFileAndMediaStoreUris() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("/sdcard/DCIM/clip.mp4", SEVENSTRID_ImageFilePath.getPath(context, Uri.parse("file:///sdcard/DCIM/clip.mp4")));

        SEVENSTRID_MediaStoreProvider store = Robolectric.setupContentProvider(SEVENSTRID_MediaStoreProvider.class, "media");
        store.paths.add("/storage/emulated/0/DCIM/picked.mp4");
        assertEquals("/storage/emulated/0/DCIM/picked.mp4",
                SEVENSTRID_ImageFilePath.getPath(context, Uri.parse("content://media/external/video/media/7")));
        // An https URI has neither scheme, so getPath returns null.
        assertNull(SEVENSTRID_ImageFilePath.getPath(context, Uri.parse("https://example.com/clip.mp4")));
    }
}
