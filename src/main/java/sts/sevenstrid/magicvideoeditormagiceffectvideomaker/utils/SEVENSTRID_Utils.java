package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils;

import sts.sevenstrid.magicvideoeditormagiceffectvideomaker.model.SEVENSTRID_EffectBean;

public class SEVENSTRID_Utils {

    /**
     * Shared mutable state; bean stays null until assigned, so readers must check.
     */
    public static String guide_path = null;
    public static String url_file = null;
    public static String full_folder_path = null;
    public  static int selected_no = 0;
    public static SEVENSTRID_EffectBean bean=null;

}
