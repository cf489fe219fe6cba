/*
 * Gives readable names to fixed int values so other code can refer to each item by name instead of
 * a bare literal. Every field is a public static final int set from a literal, which makes it a
 * compile-time constant that the Java compiler copies into each class that uses it. Changing a
 * number here therefore has no effect on already compiled callers until they are rebuilt too. The
 * class holds no mutable state and has no methods; it is only read.
 */
package com.daltalor.studio.resources;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * default public one, although no instance is needed because every member is static.
 */
public final class IdRes {
    /**
     * Fields are declared in name order, not value order. Uppercase-initial names sort ahead of
     * lowercase ones, and LinearLayout003 comes before LinearLayout02 because '0' precedes '2' at
     * the first differing character. A new entry should be placed by its name; its position has no
     * effect on its value.
     */
    public final static int LinearLayout003 = 2131558438;
    public final static int LinearLayout02 = 2131558431;
    public final static int LinearLayout03 = 2131558436;
    public final static int RelativeLay = 2131558424;
    public final static int RelativeLayout01 = 2131558433;
    public final static int RelativeLayout02 = 2131558417;
    /**
     * Names that share a prefix are still separate constants with unrelated numbers. Here ad is
     * 2131558414 while ad_bar is 2131558413, so ad is one greater even though it sorts first.
     */
    public final static int ad = 2131558414;
    public final static int ad_bar = 2131558413;
    public final static int ad_container = 2131558506;
    public final static int adjust_height = 2131558404;
    public final static int adjust_width = 2131558405;
    public final static int ads_bar = 2131558505;
    public final static int albums = 2131558488;
    public final static int app_ads_grid = 2131558456;
    public final static int app_ads_grid_bar = 2131558455;
    public final static int app_ads_icon = 2131558425;
    public final static int app_colorbook_icon = 2131558426;
    public final static int auto = 2131558410;
    public final static int brush_demo = 2131558453;
    public final static int brush_flow = 2131558445;
    public final static int brush_grid = 2131558429;
    public final static int brush_icon = 2131558451;
    public final static int brush_list = 2131558450;
    public final static int brush_name = 2131558452;
    public final static int brush_panel = 2131558428;
    public final static int brush_pick_title = 2131558432;
    public final static int brush_picker_view = 2131558430;
    public final static int brush_pressure = 2131558442;
    public final static int brush_selected = 2131558437;
    public final static int cancel_button = 2131558434;
    public final static int canvas_grid = 2131558457;
    /**
     * Java identifiers are case-sensitive, so callers must match this exact spelling, including
     * the mixed case and the trailing digit, for the whole colorPanel group.
     */
    public final static int colorPanelHistoryColorView1 = 2131558472;
    public final static int colorPanelHueView1 = 2131558469;
    public final static int colorPanelLumView1 = 2131558471;
    public final static int colorPanelOldNewColorView1 = 2131558467;
    public final static int colorPanelSatLumView1 = 2131558468;
    public final static int colorPanelSatView1 = 2131558470;
    public final static int color_icon = 2131558464;
    public final static int color_icon_container = 2131558463;
    public final static int color_list_grid = 2131558466;
    public final static int color_list_panel = 2131558465;
    public final static int color_panel_layout = 2131558420;
    public final static int color_pick_title = 2131558416;
    public final static int color_picker_cancel_button = 2131558418;
    public final static int color_picker_ok_button = 2131558419;
    public final static int dark = 2131558411;
    public final static int defaultCloseButton = 2131558481;
    public final static int drawing_gallery = 2131558482;
    public final static int flowLinearLayout = 2131558444;
    public final static int flow_seeker = 2131558446;
    public final static int frame = 2131558458;
    public final static int gallery_ads_container = 2131558489;
    public final static int gallery_menu_bar = 2131558485;
    public final static int gallery_menu_icon = 2131558492;
    public final static int gallery_menu_icon_text = 2131558493;
    public final static int gallery_pick_title = 2131558494;
    public final static int gallery_view_title = 2131558484;
    public final static int gallery_view_topbar = 2131558483;
    public final static int icon_only = 2131558407;
    public final static int icon_recycle = 2131558503;
    public final static int icon_thumbtack = 2131558504;
    public final static int icon_zoom_in = 2131558522;
    public final static int icon_zoom_original = 2131558523;
    public final static int icon_zoom_out = 2131558521;
    public final static int id_progressbar = 2131558400;
    public final static int id_progressbar_bg = 2131558401;
    public final static int id_progressbar_smallbg = 2131558402;
    public final static int id_progressbar_wait = 2131558403;
    public final static int interstitialDefault = 2131558479;
    public final static int interstitialDefaultImageView = 2131558480;
    public final static int light = 2131558412;
    public final static int linearLayout1 = 2131558473;
    public final static int linearLayout2 = 2131558439;
    public final static int menu_bars = 2131558460;
    public final static int menu_color_hue_bar = 2131558498;
    public final static int menu_color_sl_bar = 2131558499;
    public final static int menu_icon = 2131558427;
    public final static int menu_icon_grid = 2131558510;
    public final static int menu_paintor_panel = 2131558496;
    public final static int menu_panel = 2131558495;
    public final static int menu_tips = 2131558461;
    public final static int menu_turnon = 2131558462;
    public final static int movie_menu_bar = 2131558500;
    public final static int movie_speed = 2131558501;
    public final static int my_canvas = 2131558459;
    public final static int no_images = 2131558490;
    public final static int no_pictures_image = 2131558491;
    public final static int none = 2131558406;
    public final static int ok_button = 2131558435;
    public final static int opacityLinearLayout = 2131558441;
    public final static int painting_menu_bar = 2131558497;
    public final static int painting_menu_bar_buttons = 2131558486;
    public final static int pattern_brush_gallery = 2131558448;
    public final static int pattern_icon_view = 2131558511;
    /**
     * The eight playback_ constants take the consecutive values 2131558512 through 2131558519, but
     * in an order unlike their names. For example, menu_bar is 512, icon_bar 513, play 516 and
     * pause 517. Any code that derives one of them from another by adding an offset depends on
     * this exact numbering.
     */
    public final static int playback_fastbackward = 2131558514;
    public final static int playback_fastforward = 2131558515;
    public final static int playback_icon_bar = 2131558513;
    public final static int playback_menu_bar = 2131558512;
    public final static int playback_pause = 2131558517;
    public final static int playback_play = 2131558516;
    public final static int playback_progressbar = 2131558519;
    public final static int playback_stop = 2131558518;
    public final static int preface_button_begin_doodle = 2131558474;
    public final static int preface_button_doodle_on_canvas = 2131558507;
    public final static int preface_button_doodle_on_photo = 2131558477;
    public final static int preface_button_gallery = 2131558475;
    public final static int preface_button_more_games = 2131558476;
    public final static int preface_button_rate = 2131558478;
    public final static int pressure_picker = 2131558443;
    public final static int randomColorLinearLayout1 = 2131558421;
    public final static int randomColorToggleButton1 = 2131558423;
    public final static int root = 2131558454;
    public final static int scroll_paint_menu_bar = 2131558509;
    public final static int scroll_paint_menu_bar_container = 2131558508;
    public final static int size_picker = 2131558440;
    public final static int special_pattern_brush = 2131558449;
    public final static int standard = 2131558408;
    public final static int textView1 = 2131558422;
    public final static int text_pattern_brush = 2131558447;
    public final static int thumbnail_view_title = 2131558487;
    public final static int thumbtack_menu_bar = 2131558520;
    public final static int tile_icon = 2131558525;
    public final static int tile_icon_container = 2131558524;
    /**
     * tile_row_0 is 2131558527 and tile_row_1 is 2131558528, one apart. Adding a row index to
     * tile_row_0 only gives the right value while the two stay adjacent, and nothing in this class
     * enforces that.
     */
    public final static int tile_row_0 = 2131558527;
    public final static int tile_row_1 = 2131558528;
    public final static int tile_texture_panel = 2131558526;
    public final static int title = 2131558415;
    public final static int wide = 2131558409;
    /**
     * zoom_menu_bar is last by name but not the largest value. Across all fields the smallest is
     * id_progressbar at 2131558400 and the largest is tile_row_1 at 2131558528.
     */
    public final static int zoom_menu_bar = 2131558502;
}
