/*
 * Holds int ids for string resources as compile-time constants, copied into each class that reads
 * them. The values cover 2131165184 through 2131165317 with each number used once. Within runs
 * they rise in alphabetical order of name rather than in declaration order, so a constant's place
 * in this list tells nothing about its value.
 */
package com.daltalor.studio.resources;

public final class StringIds
{
    /**
     * app_name at 2131165261 follows zoom_100 at 2131165260 and starts a second alphabetical run:
     * bg_color_title at 2131165262, then the brush_ names, exit, hello and so on up to sketchmovie
     * at 2131165303.
     */
    public static final int app_name = 2131165261;
    public static final int share_text = 2131165258;
    public static final int not_save = 2131165227;
    public static final int save = 2131165252;
    public static final int new_canvas_text = 2131165224;
    public static final int new_canvas_title = 2131165225;
    public static final int cancel = 2131165207;
    public static final int exit_paint = 2131165289;
    public static final int exit_paint_title = 2131165290;
    public static final int exit_check_save = 2131165288;
    public static final int exit = 2131165287;
    public static final int fail_load = 2131165211;

    /**
     * The gallery_ names take 2131165213 through 2131165220. gallery_delete and its _msg, _no,
     * _title and _yes variants take 2131165213 to 2131165217 in that alphabetical order, ahead of
     * edit, replay and share.
     */
    public static final int gallery_share = 2131165220;
    public static final int gallery_edit = 2131165218;
    public static final int gallery_delete = 2131165213;

    /**
     * hello, kidsdoodle and paintjoy belong to the second run at 2131165291, 2131165293 and
     * 2131165300, interleaved with jpeg at 2131165292 and the menu_ names.
     */
    public static final int hello = 2131165291;
    public static final int kidsdoodle = 2131165293;
    public static final int paintjoy = 2131165300;

    public static final int no_android_market = 2131165313;
    public static final int create_calendar_message = 2131165306;
    public static final int create_calendar_title = 2131165307;
    public static final int decline = 2131165308;
    /**
     * accept at 2131165304 opens the last run, which ends with thanks at 2131165317. decline,
     * no_ads, no_connection and the create_calendar_ and store_picture_ pairs fall between them.
     */
    public static final int accept = 2131165304;
    public static final int no_undo = 2131165299;
    public static final int no_redo = 2131165298;
    public static final int brush_spray = 2131165284;
    public static final int share_painting = 2131165257;
    public static final int sketchmovie = 2131165303;
    public static final int share_image_format = 2131165256;
    public static final int new_canvas = 2131165223;
    public static final int menu_rainbow_1 = 2131165296;
    public static final int menu_rainbow_2 = 2131165297;
    public static final int menu_guohua_1 = 2131165294;
    public static final int jpeg = 2131165292;
    public static final int preface_rate = 2131165247;
    public static final int thanks = 2131165317;
    public static final int exit_app = 2131165210;
    public static final int menu_guohua_2 = 2131165295;
    public static final int paintor_exit = 2131165228;
    public static final int gallery_replay = 2131165219;
    /**
     * yes and no are ids of their own, separate from gallery_delete_yes, gallery_delete_no and
     * preface_quit_yes, so each dialog's labels come from separate resource entries.
     */
    public static final int yes = 2131165259;
    public static final int no = 2131165226;
    public static final int menu_save = 2131165221;
    public static final int gallery_delete_yes = 2131165217;
    public static final int gallery_delete_no = 2131165215;
    public static final int gallery_delete_msg = 2131165214;
    public static final int gallery_delete_title = 2131165216;
    /**
     * The preface_ names run from preface_canvas_doodle at 2131165237 to preface_rate_title at
     * 2131165250, and the six preface_quit_ ids take 2131165241 to 2131165246.
     */
    public static final int preface_quit_yes = 2131165246;
    public static final int preface_more_games = 2131165239;
    public static final int preface_quit_cancel = 2131165241;
    public static final int preface_quit_rate_msg = 2131165244;
    public static final int preface_quit_rate = 2131165243;
    public static final int preface_quit_msg = 2131165242;
    public static final int preface_quit_title = 2131165245;
    /**
     * The paintor_exit_ names take 2131165228 through 2131165234 alphabetically: paintor_exit,
     * then _cancel, _msg, _nosave, _notsave_msg, _save and _title.
     */
    public static final int paintor_exit_nosave = 2131165231;
    public static final int paintor_exit_cancel = 2131165229;
    public static final int paintor_exit_msg = 2131165230;
    public static final int paintor_exit_notsave_msg = 2131165232;
    public static final int ads_fullscreen_dialog_text = 2131165205;
    public static final int ads_fullscreen_dialog_title = 2131165206;
    /**
     * OK, at 2131165204, starts the first alphabetical run because capital letters sort before
     * lowercase ones; that run ends with zoom_100 at 2131165260.
     */
    public static final int OK = 2131165204;
    public static final int photo_canvas = 2131165235;
    public static final int canvas_type_q = 2131165209;
    public static final int paintor_exit_save = 2131165233;
    public static final int zoom_100 = 2131165260;
    public static final int menu_share = 2131165222;
    public static final int share = 2131165255;
    public static final int canvas = 2131165208;
    public static final int fail_save = 2131165212;
    public static final int no_connection = 2131165314;
    public static final int store_picture_message = 2131165315;
    public static final int store_picture_title = 2131165316;
    public static final int save_progress_text = 2131165254;
    public static final int save_painting = 2131165253;
    public static final int bg_color_title = 2131165262;
    public static final int brush_color_title = 2131165264;
    public static final int pinch_to_zoom = 2131165236;
    public static final int menu_newpicture = 2131165311;
    public static final int menu_clear = 2131165310;
    /**
     * ga_trackingId, like ad_unit_id below, is a resource id like the rest, not the tracking or ad
     * unit text itself.
     */
    public static final int ga_trackingId = 2131165309;
    public static final int no_ads = 2131165312;
    public static final int preface_canvas_doodle = 2131165237;
    public static final int preface_photo_doodle = 2131165240;
    public static final int preface_gallery = 2131165238;
    public static final int same_canvas = 2131165251;
    public static final int preface_rate_title = 2131165250;
    public static final int preface_rate_msg = 2131165249;
    public static final int preface_rate_cancel = 2131165248;
    /**
     * The brush_ names fill 2131165263 through 2131165286 in name order, so brush_color_title at
     * 2131165264 falls between brush_circleflower at 2131165263 and brush_crayonwax at 2131165265.
     */
    public static final int brush_flow = 2131165267;
    public static final int brush_gradient = 2131165268;
    public static final int brush_neon = 2131165270;
    public static final int brush_sketch = 2131165279;
    public static final int brush_rainbow = 2131165275;
    public static final int brush_neon_necklace = 2131165271;
    public static final int brush_penink = 2131165274;
    public static final int brush_neonpen = 2131165272;
    public static final int brush_emboss = 2131165266;
    public static final int brush_watercolor = 2131165286;
    public static final int brush_rubber = 2131165276;
    public static final int brush_circleflower = 2131165263;
    public static final int brush_line = 2131165269;
    public static final int brush_sketchfur = 2131165280;
    public static final int brush_crayonwax = 2131165265;
    public static final int brush_sketchline = 2131165281;
    public static final int brush_sketchlongfur = 2131165282;
    public static final int brush_sketchweb = 2131165283;
    public static final int brush_shape = 2131165277;
    public static final int brush_size = 2131165278;
    public static final int brush_opacity = 2131165273;
    public static final int brush_title = 2131165285;
    public static final int ad_unit_id = 2131165305;
    public static final int paintor_exit_title = 2131165234;
    public static final int png = 2131165301;
    public static final int random_color = 2131165302;

    /**
     * These common_ names hold the lowest values, 2131165184 through 2131165203, again in name
     * order, from common_google_play_services_enable_button to common_signin_button_text_long.
     */
    public static final int common_google_play_services_enable_button = 2131165184;
    public static final int common_google_play_services_enable_text = 2131165185;
    public static final int common_google_play_services_enable_title = 2131165186;
    public static final int common_google_play_services_install_button = 2131165187;
    public static final int common_google_play_services_install_text_phone = 2131165188;
    public static final int common_google_play_services_install_text_tablet = 2131165189;
    public static final int common_google_play_services_install_title = 2131165190;
    public static final int common_google_play_services_notification_ticker = 2131165191;
    public static final int common_google_play_services_unknown_issue = 2131165192;
    public static final int common_google_play_services_unsupported_text = 2131165193;
    public static final int common_google_play_services_unsupported_title = 2131165194;
    public static final int common_google_play_services_update_button = 2131165195;
    public static final int common_google_play_services_update_text = 2131165196;
    public static final int common_google_play_services_update_title = 2131165197;
    public static final int common_google_play_services_updating_text = 2131165198;
    public static final int common_google_play_services_updating_title = 2131165199;
    public static final int common_google_play_services_wear_update_text = 2131165200;
    public static final int common_open_on_phone = 2131165201;
    public static final int common_signin_button_text = 2131165202;
    public static final int common_signin_button_text_long = 2131165203;
}
