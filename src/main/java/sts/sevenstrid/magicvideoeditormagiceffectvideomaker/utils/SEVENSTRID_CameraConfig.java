/*
 * Two non-final static recording limits that any caller may read or reassign.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils;

public class SEVENSTRID_CameraConfig {
    public static int MAX_FILE_SIZE_RECORD= 50000000;
    public static int MAX_DURATION_RECORD= 600000;

}
