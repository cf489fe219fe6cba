/*
 * Holds int ids for layout resources as compile-time constants, which javac copies into every
 * class that reads them, so a changed value takes effect only once those classes are recompiled.
 * Declaration order does not follow value order.
 */
package com.daltalor.studio.resources;

public final class LayoutIds
{
    /**
     * The 34 values fill 2130903040 through 2130903073 with each number used once, from
     * admob_ads_bar at 2130903040 to tile_texture_panel at 2130903073. A new constant needs a
     * number outside that run to stay unique.
     */
    public static final int canvas_thumbnail = 2130903048;
    public static final int colorbook_preface = 2130903054;
    public static final int drawing_thumbnail = 2130903057;
    public static final int cb_main_lite = 2130903050;
    public static final int new_preface = 2130903066;

    public static final int app_colorbook_icon = 2130903043;

    public static final int preface = 2130903070;

    /**
     * Pro variants sit next to their plain counterparts by value: drawing_thumbnail is 2130903057
     * and drawing_thumbnail_pro is 2130903058, canvas_thumbnail is 2130903048 and
     * canvas_thumbnail_pro is 2130903049.
     */
    public static final int drawing_thumbnail_pro = 2130903058;
    public static final int canvas_thumbnail_pro = 2130903049;
    public static final int main_pro = 2130903063;
    public static final int tile_icon = 2130903072;
    public static final int brush_icon = 2130903044;
    public static final int color_list_icon = 2130903051;

    public static final int main_lite = 2130903062;
    public static final int tile_texture_panel = 2130903073;
    public static final int app_ads_icon = 2130903042;
    public static final int drawing_gallery = 2130903056;

    public static final int paint_menu_bar = 2130903067;
    public static final int brush_panel = 2130903045;
    public static final int color_panel = 2130903053;
    public static final int playback_bar = 2130903069;
    public static final int admob_ads_bar = 2130903040;
    public static final int gallerypicker = 2130903060;
    public static final int brush_picker_list_item = 2130903047;
    public static final int advance_color_picker = 2130903041;
    public static final int menu_icon = 2130903065;
    public static final int color_list_panel = 2130903052;
    public static final int history_color_icon = 2130903061;
    public static final int menu_big_icon = 2130903064;
    public static final int gallery_menu_icon = 2130903059;
    public static final int brush_picker = 2130903046;
    public static final int thumbtack_bar = 2130903071;
    public static final int djinterstitial = 2130903055;
    public static final int pattern_icon = 2130903068;
}
