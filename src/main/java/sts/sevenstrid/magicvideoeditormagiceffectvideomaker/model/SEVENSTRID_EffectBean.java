/*
 * Holds one effect's descriptive data as strings and string lists. Values are set once through the
 * constructor and read back through getters; there are no setters, but the lists stay shared with
 * the caller.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.model;

import java.util.ArrayList;

public class SEVENSTRID_EffectBean {
    ArrayList<String> categories;
    String effectName;
    String displayName;
    String time;
    String sizeType;
    /**
     * A string, not a boolean; the getter returns it as stored, without parsing.
     */
    String needCombine;
    String tipsText;
    String tipsAppearTime;
    /**
     * Kept as a list separate from lyricsDurations; nothing here checks that the two lists have
     * the same length.
     */
    ArrayList<String> lyricsTexts;
    ArrayList<String> lyricsDurations;

    public SEVENSTRID_EffectBean(ArrayList<String> categories, String effectName, String displayName, String time, String sizeType, String needCombine, String tipsText, String tipsAppearTime, ArrayList<String> lyricsTexts, ArrayList<String> lyricsDurations)
    {
        // Stores the caller's list references directly, so later changes to those lists, or to the
        // ones the getters return, show up in this bean.
        this.categories = categories;
        this.effectName = effectName;
        this.displayName = displayName;
        this.time = time;
        this.sizeType = sizeType;
        this.needCombine = needCombine;
        this.tipsText = tipsText;
        this.tipsAppearTime = tipsAppearTime;
        this.lyricsTexts = lyricsTexts;
        this.lyricsDurations = lyricsDurations;

    }

    public String getEffectName() {
        return this.effectName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getTime() {
        return this.time;
    }

    public String getSizeType() {
        return this.sizeType;
    }

    public String getNeedCombine() {
        return this.needCombine;
    }

    public String getTipsText() {
        return this.tipsText;
    }

    public String getTipsAppearTime() {
        return this.tipsAppearTime;
    }

    public ArrayList<String> getCategories() {
        return this.categories;
    }

    public ArrayList<String> getLyricsDurations() {
        return this.lyricsDurations;
    }

    public ArrayList<String> getLyricsTexts() {
        return this.lyricsTexts;
    }
}
