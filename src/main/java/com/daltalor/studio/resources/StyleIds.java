/*
 * Holds int ids for style resources as compile-time constants; the values fill 2131230720 through
 * 2131230738 with each number used once.
 */
package com.daltalor.studio.resources;

public final class StyleIds
{
    public static final int AppTheme = 2131230720;
    public static final int PrefaceButtons = 2131230721;

    /**
     * Declaration order differs from value order here: ColoringPictureGallery is 2131230724, while
     * BrushPickerSize, declared after it, is 2131230723.
     */
    public static final int ThumbnailGallery = 2131230722;
    public static final int ColoringPictureGallery = 2131230724;

    public static final int BrushPickerSize = 2131230723;

    public static final int HueColorBar = 2131230725;
    public static final int MenuPanel = 2131230726;
    public static final int PaintingThumbnailGallery = 2131230727;
    public static final int PaintorButtonBar = 2131230728;
    public static final int PlaybackBigButtons = 2131230729;
    public static final int PlaybackSmallButtons = 2131230730;
    public static final int SatLumColorBar = 2131230731;
    /**
     * AppBaseTheme at 2131230732 is a separate id from AppTheme at 2131230720 and Theme_IAPTheme
     * at 2131230738.
     */
    public static final int AppBaseTheme = 2131230732;
    public static final int MenuBarLayout = 2131230733;
    public static final int NotificationText = 2131230734;
    public static final int NotificationTitle = 2131230735;
    public static final int PlaybackLargeButtons = 2131230736;
    public static final int PrefaceButtonFont = 2131230737;
    public static final int Theme_IAPTheme = 2131230738;
}
