/*
 * Keeps app-wide static state, including the current effect bean, and copies a stream into a file.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.model.SEVENSTRID_EffectBean;

public class SEVENSTRID_Utils {

    /**
     * Shared static fields; none is set here, so each starts as null or zero.
     */
    public static String guide_path = null;
    public static String url_file = null;
    public static String full_folder_path = null;
    public  static int selected_no = 0;
    public static SEVENSTRID_EffectBean bean=null;

    /**
     * Writes the whole stream into the file and closes both.
     */
    public static void copy(InputStream in, File out) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            // Only the count actually read is written, so 10000 bytes go out as 8192 and then
            // 1808.
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            // Runs even if opening the output file fails, so the input stream is closed in every
            // case.
            in.close();
            if (os != null) {
                os.close();
            }
        }
    }
}
