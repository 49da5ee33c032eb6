/*
 * Declares named int constants whose values rise strictly in step with the alphabetical order of
 * the names, so no two share a value. Each is a compile-time constant, so the compiler copies its
 * value into every class that uses it, and it can serve as a switch case label without clashing
 * with another. Changing a value here has no effect on already compiled users until they are
 * rebuilt.
 */
package com.quarenia.videodownloader;

public final class ViewIds {
  /**
   * Smallest value in the class. Every constant here lies between 0x7f080007 and 0x7f08015e.
   */
  public static final int about_policy = 0x7f080007;

  public static final int about_service = 0x7f080008;

  public static final int accept_btn = 0x7f080009;

  public static final int and = 0x7f080024;

  public static final int app_version = 0x7f080026;

  public static final int browser_home = 0x7f08002f;

  public static final int browser_url = 0x7f080034;

  public static final int clear_edit = 0x7f08003e;

  public static final int clear_right_img = 0x7f08003f;

  /**
   * close (0x7f080042) and close_img (0x7f080043) are adjacent but distinct values, so code
   * checking for one does not match the other.
   */
  public static final int close = 0x7f080042;

  public static final int close_img = 0x7f080043;

  public static final int common_horizontal_bottom = 0x7f080045;

  public static final int common_left_img = 0x7f080046;

  public static final int common_right_img = 0x7f080047;

  public static final int common_status_bar_layout = 0x7f080048;

  public static final int common_title = 0x7f080049;

  public static final int delete = 0x7f080055;

  public static final int details_file = 0x7f08005b;

  public static final int details_size = 0x7f08005c;

  public static final int dialog_common_content = 0x7f08005d;

  public static final int dialog_common_left_btn = 0x7f08005e;

  public static final int dialog_common_right_btn = 0x7f08005f;

  /**
   * The next constant jumps to 0x7f080062, so no constant in this class holds 0x7f080061.
   */
  public static final int dialog_common_sub_content = 0x7f080060;

  public static final int dialog_common_top_center_img_60dp = 0x7f080062;

  public static final int dialog_common_top_center_img_wrap = 0x7f080063;

  public static final int dialog_common_top_close_btn = 0x7f080064;

  public static final int dialog_common_top_layout = 0x7f080065;

  public static final int dialog_common_top_left_top_img = 0x7f080066;

  public static final int dialog_protocol_web = 0x7f080067;

  public static final int dialog_text_layout = 0x7f080068;

  public static final int download = 0x7f08006d;

  public static final int download_img = 0x7f08006e;

  public static final int download_local_path = 0x7f08006f;

  public static final int edit = 0x7f080071;

  public static final int entrance_icon = 0x7f080077;

  public static final int entrance_recycler_view = 0x7f080078;

  public static final int entrance_title = 0x7f080079;

  public static final int entrance_title_new_tag = 0x7f08007a;

  public static final int error = 0x7f08007b;

  public static final int finished_empty_view = 0x7f080082;

  public static final int finished_recycler_view = 0x7f080083;

  public static final int fragment_browser_home_root = 0x7f080086;

  public static final int history_date = 0x7f08008d;

  public static final int history_empty_view = 0x7f08008e;

  public static final int history_list = 0x7f080090;

  public static final int history_top_bottom_line = 0x7f080096;

  public static final int history_top_date_btn = 0x7f080097;

  public static final int history_top_date_layout = 0x7f080098;

  public static final int host_sub_name = 0x7f08009c;

  public static final int item_copy_btn = 0x7f0800a8;

  public static final int item_img = 0x7f0800a9;

  public static final int item_share_btn = 0x7f0800aa;

  public static final int iv_close_refresh = 0x7f0800ac;

  public static final int layout_bottom = 0x7f0800ae;

  public static final int line = 0x7f0800b1;

  public static final int main_tab = 0x7f0800b7;

  public static final int name = 0x7f0800c0;

  public static final int open_history = 0x7f0800c8;

  public static final int open_setting = 0x7f0800c9;

  public static final int pic = 0x7f0800d0;

  public static final int play = 0x7f0800d2;

  /**
   * progress (0x7f0800d6), progress_recycler_view (0x7f0800dc) and tab_progress (0x7f08011c) are
   * three unrelated values despite the shared word.
   */
  public static final int progress = 0x7f0800d6;

  public static final int progress_empty_view = 0x7f0800da;

  public static final int progress_recycler_view = 0x7f0800dc;

  public static final int seek_bar = 0x7f0800fc;

  /**
   * The constants from tab_browser to tab_progress_text fill the unbroken range 0x7f080113 to
   * 0x7f080120: four values for browser, then five for finished, then five for progress.
   */
  public static final int tab_browser = 0x7f080113;

  public static final int tab_browser_normal = 0x7f080114;

  public static final int tab_browser_selected = 0x7f080115;

  public static final int tab_browser_text = 0x7f080116;

  public static final int tab_finished = 0x7f080117;

  public static final int tab_finished_normal = 0x7f080118;

  public static final int tab_finished_red_dot = 0x7f080119;

  public static final int tab_finished_selected = 0x7f08011a;

  public static final int tab_finished_text = 0x7f08011b;

  public static final int tab_progress = 0x7f08011c;

  public static final int tab_progress_normal = 0x7f08011d;

  public static final int tab_progress_red_dot = 0x7f08011e;

  public static final int tab_progress_selected = 0x7f08011f;

  public static final int tab_progress_text = 0x7f080120;

  /**
   * title (0x7f08012f) differs from common_title (0x7f080049) and dialog_common_content; matching
   * on one never matches the others.
   */
  public static final int title = 0x7f08012f;

  public static final int title_right_img = 0x7f080134;

  public static final int toolbar = 0x7f080137;

  public static final int unfixed_bg = 0x7f080143;

  public static final int unfixed_layout = 0x7f080144;

  public static final int uri = 0x7f080148;

  public static final int url_edit_text = 0x7f080149;

  /**
   * 0x7f08014c. The next constant, video_next, is 0x7f08014e, so 0x7f08014d is held by no constant
   * here.
   */
  public static final int video_current_time = 0x7f08014c;

  public static final int video_next = 0x7f08014e;

  public static final int video_play = 0x7f08014f;

  public static final int video_play_root = 0x7f080150;

  public static final int video_prev = 0x7f080151;

  public static final int video_total_time = 0x7f080156;

  public static final int video_view_container = 0x7f080157;

  public static final int view_pager = 0x7f080159;

  /**
   * web_content (0x7f08015b) and webview (0x7f08015c) differ by only an underscore in name but
   * hold different values.
   */
  public static final int web_content = 0x7f08015b;

  public static final int webview = 0x7f08015c;

  public static final int whatsapp_empty_layout = 0x7f08015d;

  /**
   * Largest value in the class, 0x7f08015e.
   */
  public static final int whatsapp_list = 0x7f08015e;
}
