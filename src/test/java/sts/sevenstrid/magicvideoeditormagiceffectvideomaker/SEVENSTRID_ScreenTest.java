/*
 * Base class for Robolectric screen tests: subclasses inherit an after-test hook that shuts down
 * both image-loading libraries, so each test starts without loader state left by another.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens share the image loaders' singletons: each test ends them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SEVENSTRID_ScreenTest {

    @After
    public void tearDownImageLoaders() {
        // Checking isInited first means destroy runs only on a loader that a test actually set up.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        Glide.tearDown();
    }
}
