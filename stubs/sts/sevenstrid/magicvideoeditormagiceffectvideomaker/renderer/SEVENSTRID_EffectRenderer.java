package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.renderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils.SEVENSTRID_Utils;

/**
 * STAND-IN for the native video compositor that lays the effect clip over the recorded clip. The
 * compositor is not rebuilt here: this writes the recorded clip to the output unchanged.
 */
public class SEVENSTRID_EffectRenderer {

    public static void render(String recordedPath, String effectPath, String outputPath) throws IOException {
        SEVENSTRID_Utils.copy(new FileInputStream(recordedPath), new File(outputPath));
    }
}
