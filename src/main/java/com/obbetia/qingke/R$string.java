/*
 * Maps readable names to fixed int identifiers and holds nothing else: each member is a public
 * static final int set from a literal, so it is a compile-time constant that a reading class
 * copies into its own compiled code. Declaration order has no bearing on the values. Numerically
 * the values fall into runs: 2131099648 to 2131099666 for the abc_ names outside the font family,
 * 2131099667 for the status bar name, 2131099668 to 2131099751 for the ssdk_ names, 2131099752 to
 * 2131099763 for the abc_font_family_ names, and 2131099764 to 2131100141 for the remaining names.
 * In the samples traced below, values inside a run rise with the character codes of the names.
 */
package com.obbetia.qingke;

/**
 * Being final, the class cannot be extended, and with no constructor declared Java gives it an
 * implicit public no-argument constructor; an instance would hold nothing, so callers reach
 * members through the class name. Because each member is a constant expression, a class compiled
 * against it stores the number itself, so a value changed here reaches only readers that are
 * recompiled.
 */
public final class R$string
{
	/**
	 * Declared first but numbered by name order: 2131099775 lies between ali_pay (2131099774) and
	 * appbar_scrolling_view_behavior (2131099776), since '_' (95) sorts before 'b' (98) and so
	 * app_name comes ahead of appbar.
	 */
	public static final int app_name=2131099775;
	
    /**
     * Opens the ssdk_ run at 2131099668, one above status_bar_notification_info_overflow
     * (2131099667); the run climbs by one per declaration here up to ssdk_youdao at 2131099751.
     */
    public static final int ssdk_alipay = 2131099668;
    
    /**
     * A client_inavailable name that extends a base name sorts directly after it, so ssdk_alipay
     * is 2131099668 and this one 2131099669; the same pairing gives ssdk_facebookmessenger
     * 2131099676 and its client_inavailable name 2131099677.
     */
    public static final int ssdk_alipay_client_inavailable=2131099669;
    
    public static final int ssdk_bluetooth = 2131099670;
    
    public static final int ssdk_douban = 2131099671;
    
    public static final int ssdk_dropbox = 2131099672;
    
    public static final int ssdk_email = 2131099673;
    
    public static final int ssdk_evernote = 2131099674;
    
    public static final int ssdk_facebook = 2131099675;
    
    public static final int ssdk_facebookmessenger = 2131099676;
    
    public static final int ssdk_facebookmessenger_client_inavailable = 2131099677;
    
    public static final int ssdk_flickr = 2131099678;
    
    public static final int ssdk_foursquare = 2131099679;
    
    /**
     * Here the inavailable name comes before its platform name: comparing google_plus with
     * googleplus, '_' (95) sorts ahead of 'p' (112), so this is 2131099680 and ssdk_googleplus is
     * 2131099681.
     */
    public static final int ssdk_google_plus_client_inavailable = 2131099680;
    
    public static final int ssdk_googleplus = 2131099681;
    
    public static final int ssdk_instagram = 2131099682;
    
    public static final int ssdk_instagram_client_inavailable = 2131099683;
    
    /**
     * Spelled instapager, so 'g' sorting ahead of 'p' puts it at 2131099684, just before
     * ssdk_instapaper at 2131099685 and that name's email, login, logining and pwd entries at
     * 2131099686 to 2131099689.
     */
    public static final int ssdk_instapager_email_or_password_incorrect = 2131099684;

    public static final int ssdk_instapaper = 2131099685;
    
    public static final int ssdk_instapaper_email = 2131099686;
    
    public static final int ssdk_instapaper_login = 2131099687;
    
    public static final int ssdk_instapaper_logining = 2131099688;
    
    public static final int ssdk_instapaper_pwd = 2131099689;
    
    public static final int ssdk_kaixin = 2131099690;
    
    public static final int ssdk_kakaostory = 2131099691;
    
    public static final int ssdk_kakaostory_client_inavailable = 2131099692;
    
    public static final int ssdk_kakaotalk = 2131099693;
    
    public static final int ssdk_kakaotalk_client_inavailable = 2131099694;

    public static final int ssdk_laiwang = 2131099695;
    
    public static final int ssdk_laiwang_client_inavailable = 2131099696;
    
    public static final int ssdk_laiwangmoments = 2131099697;

    public static final int ssdk_line = 2131099698;
    
    public static final int ssdk_line_client_inavailable = 2131099699;
    
    public static final int ssdk_linkedin = 2131099700;
    
    public static final int ssdk_mingdao = 2131099701;
    
    public static final int ssdk_mingdao_share_content = 2131099702;
    
    public static final int ssdk_neteasemicroblog = 2131099703;
    
    /**
     * Starts the ssdk_oks_ sub-run, 2131099704 to 2131099715 with ssdk_oks_sharing last; it sits
     * between ssdk_neteasemicroblog (2131099703) and ssdk_pinterest (2131099716) because 'o' falls
     * between 'n' and 'p'.
     */
    public static final int ssdk_oks_cancel = 2131099704;

    public static final int ssdk_oks_confirm = 2131099705;
    
    public static final int ssdk_oks_contacts = 2131099706;
    
    public static final int ssdk_oks_multi_share = 2131099707;
    
    public static final int ssdk_oks_pull_to_refresh = 2131099708;

    public static final int ssdk_oks_refreshing = 2131099709;
    
    public static final int ssdk_oks_release_to_refresh = 2131099710;
    
    public static final int ssdk_oks_share = 2131099711;
    
    public static final int ssdk_oks_share_canceled = 2131099712;

    public static final int ssdk_oks_share_completed = 2131099713;
    
    public static final int ssdk_oks_share_failed = 2131099714;
    
    public static final int ssdk_oks_sharing = 2131099715;
    
    public static final int ssdk_pinterest = 2131099716;

    public static final int ssdk_pinterest_client_inavailable = 2131099717;
    
    public static final int ssdk_plurk = 2131099718;
    
    public static final int ssdk_pocket = 2131099719;
    
    public static final int ssdk_qq = 2131099720;
    
    public static final int ssdk_qq_client_inavailable = 2131099721;
    
    public static final int ssdk_qzone = 2131099722;
    
    public static final int ssdk_renren = 2131099723;
    
    /**
     * The ssdk_share_to_ names, 2131099724 to 2131099729, come after ssdk_renren (2131099723) and
     * before ssdk_shortmessage (2131099730), because share and short first differ at 'a' versus
     * 'o'.
     */
    public static final int ssdk_share_to_facebook = 2131099724;
    
    public static final int ssdk_share_to_googleplus = 2131099725;
    
    public static final int ssdk_share_to_mingdao = 2131099726;
    
    public static final int ssdk_share_to_qq = 2131099727;

    public static final int ssdk_share_to_qzone = 2131099728;
    
    public static final int ssdk_share_to_qzone_default = 2131099729;
    
    public static final int ssdk_shortmessage = 2131099730;
    
    public static final int ssdk_sinaweibo = 2131099731;
    
    public static final int ssdk_sohumicroblog = 2131099732;
    
    public static final int ssdk_sohusuishenkan = 2131099733;

    public static final int ssdk_tencentweibo = 2131099734;
    
    public static final int ssdk_tumblr = 2131099735;
    
    public static final int ssdk_twitter = 2131099736;
    
    public static final int ssdk_use_login_button = 2131099737;
    
    public static final int ssdk_vkontakte = 2131099738;

    public static final int ssdk_website = 2131099739;
    
    public static final int ssdk_wechat = 2131099740;
    
    public static final int ssdk_wechat_client_inavailable = 2131099741;
    
    /**
     * ssdk_wechatfavorite (2131099742) and ssdk_wechatmoments (2131099743) follow
     * ssdk_wechat_client_inavailable (2131099741), since '_' (95) sorts before the lowercase
     * letters 'f' and 'm'.
     */
    public static final int ssdk_wechatfavorite = 2131099742;

    public static final int ssdk_wechatmoments = 2131099743;
    
    public static final int ssdk_weibo_oauth_regiseter = 2131099744;
    
    public static final int ssdk_weibo_upload_content = 2131099745;
    
    public static final int ssdk_whatsapp = 2131099746;

    public static final int ssdk_whatsapp_client_inavailable = 2131099747;
    
    public static final int ssdk_yixin = 2131099748;
    
    public static final int ssdk_yixin_client_inavailable = 2131099749;
    
    public static final int ssdk_yixinmoments = 2131099750;

    public static final int ssdk_youdao = 2131099751;
    
    /**
     * Declared after the ssdk_ names yet smaller than any of them: 2131099667 fills the slot
     * between abc_toolbar_collapse_description (2131099666) and ssdk_alipay (2131099668), so the
     * runs are not in name order with one another, though names inside the ssdk_ run are.
     */
    public static final int status_bar_notification_info_overflow = 2131099667;
    
	/**
	 * Begins the abc_font_family_ run, 2131099752 to 2131099763, directly after ssdk_youdao
	 * (2131099751); this leaves the abc_ names split across two runs, since the abc_action_bar
	 * names below start from 2131099648.
	 */
	public static final int abc_font_family_body_1_material = 2131099752;
	
	public static final int abc_font_family_body_2_material = 2131099753;
	
	public static final int abc_font_family_button_material = 2131099754;
	
	public static final int abc_font_family_caption_material = 2131099755;

	public static final int abc_font_family_display_1_material = 2131099756;
	
	public static final int abc_font_family_display_2_material = 2131099757;
	
	public static final int abc_font_family_display_3_material = 2131099758;
	
	public static final int abc_font_family_display_4_material = 2131099759;
	
	public static final int abc_font_family_headline_material = 2131099760;
	
	public static final int abc_font_family_menu_material = 2131099761;
	
	public static final int abc_font_family_subhead_material = 2131099762;

	public static final int abc_font_family_title_material = 2131099763;
	
	/**
	 * At 2131099648 this is the smallest value in the class; its run ends with
	 * abc_toolbar_collapse_description at 2131099666, so these names are numbered ahead of both
	 * the ssdk_ run and the abc_font_family_ run declared above them.
	 */
	public static final int abc_action_bar_home_description = 2131099648;
	
	public static final int abc_action_bar_home_description_format = 2131099649;
	
	public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
	
	public static final int abc_action_bar_up_description = 2131099651;
	
	public static final int abc_action_menu_overflow_description = 2131099652;
	
	public static final int abc_action_mode_done = 2131099653;
	
	public static final int abc_activity_chooser_view_see_all = 2131099654;
	
	public static final int abc_activitychooserview_choose_application = 2131099655;
	
	public static final int abc_capital_off = 2131099656;
	
	public static final int abc_capital_on = 2131099657;
	
	public static final int abc_search_hint = 2131099658;
	
	public static final int abc_searchview_description_clear = 2131099659;
	
	public static final int abc_searchview_description_query = 2131099660;
	
	public static final int abc_searchview_description_search = 2131099661;
	
	public static final int abc_searchview_description_submit = 2131099662;
	
	public static final int abc_searchview_description_voice = 2131099663;
	
	public static final int abc_shareactionprovider_share_with = 2131099664;
	
	public static final int abc_shareactionprovider_share_with_application = 2131099665;
	
	public static final int abc_toolbar_collapse_description = 2131099666;

	/**
	 * Opens the run of remaining names at 2131099764, right after abc_font_family_title_material
	 * (2131099763); the run ends with weixin_login at 2131100141, a span of 2131100141 -
	 * 2131099764 + 1 = 378 values.
	 */
	public static final int about = 2131099764;

	public static final int account_detail = 2131099765;

	public static final int account_text_null = 2131099766;

	public static final int account_text_wrong = 2131099767;

	public static final int actually_pay = 2131099768;

	/**
	 * Upper case sorts before lower case here: addAccount_fail (2131099769) and addAccount_success
	 * (2131099770) precede addWasher (2131099771) and address_error (2131099772), because 'A' (65)
	 * < 'W' (87) < 'r' (114).
	 */
	public static final int addAccount_fail = 2131099769;

	public static final int addAccount_success = 2131099770;

	public static final int addWasher = 2131099771;

	public static final int address_error = 2131099772;

	public static final int agree_qk_rules = 2131099773;

	public static final int ali_pay = 2131099774;

	public static final int appbar_scrolling_view_behavior = 2131099776;

	public static final int appeal = 2131099777;

	public static final int apply_public_washer = 2131099778;
	
	public static final int apply_public_washer_success = 2131099779;
	
	public static final int apply_rent = 2131099780;

	public static final int apply_rent_no_line = 2131099781;

	public static final int apply_washer_rent = 2131099782;

	public static final int balance = 2131099783;

	public static final int balance_not_enough = 2131099784;

	public static final int bind_dorm_washer = 2131099785;

	public static final int bind_error = 2131099786;

	public static final int bind_mobile = 2131099787;

	public static final int bind_my_room_washer = 2131099788;

	public static final int bind_nearby_washer = 2131099789;

	public static final int bind_selfcc_error = 2131099790;

	public static final int bind_wash_modify = 2131099791;

	public static final int bind_wash_title = 2131099792;

	public static final int bind_washer_not_exist = 2131099793;

	/**
	 * binded_by_other (2131099794) precedes binding (2131099795) since 'e' < 'i'; it is a separate
	 * constant from is_binded_by_other (2131099902), which falls under the letter i.
	 */
	public static final int binded_by_other = 2131099794;

	public static final int binding = 2131099795;

	public static final int binding_qq_title = 2131099796;

	public static final int binding_success = 2131099797;

	public static final int binding_user_manage = 2131099798;

	public static final int binding_wansher = 2131099799;

	public static final int binding_wechat_title = 2131099800;

	public static final int binding_weibo_title = 2131099801;

	public static final int bindwashid_success = 2131099802;

	/**
	 * bottom_sheet_behavior takes 2131099803, between bindwashid_success (2131099802) and call
	 * (2131099804), as 'bi' < 'bo' < 'ca'.
	 */
	public static final int bottom_sheet_behavior = 2131099803;

	public static final int call = 2131099804;

	public static final int call_phone = 2131099805;

	public static final int can_not_use_coupon_by_wechatpay = 2131099806;

	/**
	 * This cancel (2131099807) and ssdk_oks_cancel (2131099704) are separate constants with
	 * separate values; both are plain int, so passing one where the other is meant selects a
	 * different entry with no compiler error.
	 */
	public static final int cancel = 2131099807;

	public static final int captcha_error = 2131099808;

	public static final int card_introduce = 2131099809;

	public static final int card_num = 2131099810;

	public static final int card_number_is_not_exist = 2131099811;

	public static final int change_no_save = 2131099812;

	public static final int change_photo_success = 2131099813;

	public static final int character_counter_pattern = 2131099814;

	public static final int check = 2131099815;

	public static final int choose_pay_mode = 2131099816;

	public static final int choose_wash_mode = 2131099817;

	public static final int choose_washer = 2131099818;

	public static final int clear_cache = 2131099819;

	public static final int clear_success = 2131099820;

	/**
	 * A digit sorts ahead of an underscore: click2wash is 2131099821 and click_toast_copy_qqNum
	 * 2131099822, since '2' (50) < '_' (95).
	 */
	public static final int click2wash = 2131099821;

	public static final int click_toast_copy_qqNum = 2131099822;

	public static final int close = 2131099823;

	public static final int confirm_pay = 2131099824;

	public static final int confirm_put_clothes = 2131099825;

	public static final int confirm_put_clothes2 = 2131099826;

	public static final int consumer = 2131099827;

	public static final int consumer_detail = 2131099828;

	public static final int consumer_record = 2131099829;

	public static final int continue_do = 2131099830;

	public static final int copy_qqNum = 2131099831;

	/**
	 * coupon (2131099832) heads the coupon_ names, which run to coupon_used at 2131099853; a bare
	 * prefix sorts before any longer name that starts with it.
	 */
	public static final int coupon = 2131099832;

	public static final int coupon_can_use = 2131099833;

	public static final int coupon_can_use_single = 2131099834;

	public static final int coupon_cong_cut = 2131099835;

	public static final int coupon_cong_song = 2131099836;

	public static final int coupon_discount = 2131099837;

	public static final int coupon_laundry_cut = 2131099838;

	public static final int coupon_laundry_free = 2131099839;

	public static final int coupon_laundry_limit_desc = 2131099840;

	public static final int coupon_not_use_single = 2131099841;

	public static final int coupon_num_cut = 2131099842;

	public static final int coupon_num_discount = 2131099843;

	public static final int coupon_rechange_cut = 2131099844;

	public static final int coupon_rechange_limit_desc = 2131099845;

	public static final int coupon_rechange_send = 2131099846;

	public static final int coupon_select = 2131099847;

	public static final int coupon_source = 2131099848;

	public static final int coupon_time_out = 2131099849;

	public static final int coupon_use_data = 2131099850;

	public static final int coupon_use_range = 2131099851;

	public static final int coupon_use_time = 2131099852;

	public static final int coupon_used = 2131099853;

	/**
	 * The crop__ names, with a doubled underscore, hold 2131099854 to 2131099857 and are used as
	 * written; crop__done comes first since 'd' < 'p' < 's' < 'w'.
	 */
	public static final int crop__done = 2131099854;

	public static final int crop__pick_error = 2131099855;

	public static final int crop__saving = 2131099856;

	public static final int crop__wait = 2131099857;

	public static final int delete_washer = 2131099858;

	public static final int denied_open_permission = 2131099859;

	/**
	 * deposit_notice (2131099860) precedes deposite_parttern (2131099861): the names first differ
	 * right after deposit, where '_' (95) sorts before 'e' (101).
	 */
	public static final int deposit_notice = 2131099860;

	public static final int deposite_parttern = 2131099861;

	public static final int describe_only_dewatering_wash = 2131099862;

	public static final int describe_quick_wash = 2131099863;

	public static final int describe_standard_wash = 2131099864;

	public static final int describe_strong_wash = 2131099865;

	public static final int detailed_address = 2131099866;

	public static final int dewatering = 2131099867;

	public static final int document_detail_empty = 2131099868;

	public static final int down_progress = 2131099869;
	
	public static final int exit_lock_washer = 2131099870;

	public static final int exit_prompt_hint = 2131099871;

	public static final int faildCamera = 2131099872;

	public static final int fault_repair = 2131099873;

	public static final int favorable = 2131099874;

	public static final int female = 2131099875;

	public static final int flash_light = 2131099876;

	public static final int flash_washers_notice = 2131099877;

	public static final int friends_recommended = 2131099878;

	public static final int get_user_info = 2131099879;

	public static final int get_user_info_fail = 2131099880;

	public static final int good_suggest = 2131099881;

	public static final int gps_is_closed = 2131099882;

	public static final int gps_is_error = 2131099883;

	public static final int gps_loc_disabled = 2131099884;

	public static final int help_feedback = 2131099885;

	public static final int hint_input_wash_id = 2131099886;

	public static final int hitch_phone = 2131099887;

	public static final int hitch_phone_number = 2131099888;

	public static final int hitch_web = 2131099889;

	public static final int hitch_wechat = 2131099890;

	public static final int home_my_washer = 2131099891;

	public static final int home_my_washer_desc = 2131099892;

	public static final int home_my_washer_msg = 2131099893;

	public static final int home_public_washer = 2131099894;

	public static final int home_title = 2131099895;

	public static final int ic_detail = 2131099896;

	public static final int ic_recharge = 2131099897;

	public static final int idle = 2131099898;

	/**
	 * Being constant expressions, these ints are valid switch case labels, and a switch that names
	 * two members holding the same value fails to compile with a duplicate label.
	 */
	public static final int init_pay = 2131099899;

	public static final int input_address = 2131099900;

	public static final int input_captcha = 2131099901;

	public static final int is_binded_by_other = 2131099902;

	public static final int is_binding = 2131099903;

	public static final int is_clear_cache = 2131099904;

	public static final int is_downing = 2131099905;

	public static final int is_locking_washer = 2131099906;

	public static final int is_unbinding = 2131099907;

	public static final int is_unbinding_qq_account = 2131099908;

	public static final int is_unbinding_wechat_account = 2131099909;

	public static final int is_unbinding_weibo_account = 2131099910;

	public static final int label_captcha = 2131099911;

	public static final int label_phone_num = 2131099912;

	public static final int light_trouble_notice_content = 2131099913;

	public static final int light_trouble_notice_title = 2131099914;

	/**
	 * load_fail (2131099915) comes before loading (2131099916) and loading_tip (2131099917), since
	 * '_' (95) sorts ahead of 'i' (105).
	 */
	public static final int load_fail = 2131099915;

	public static final int loading = 2131099916;

	public static final int loading_tip = 2131099917;

	public static final int locate_cancel = 2131099918;

	public static final int locate_denied = 2131099919;

	public static final int locate_error = 2131099920;

	public static final int locate_timeout = 2131099921;

	public static final int locating = 2131099922;

	public static final int location_notice = 2131099923;

	public static final int lock_time_end = 2131099924;

	public static final int lock_time_end_notice = 2131099925;

	public static final int lock_washer_notice = 2131099926;

	public static final int login = 2131099927;

	public static final int login_error = 2131099928;

	public static final int logining = 2131099929;

	public static final int male = 2131099930;

	public static final int message_center = 2131099931;

	public static final int miniute_unit = 2131099932;

	public static final int my_qing_bi = 2131099933;

	public static final int my_wallet = 2131099934;

	public static final int my_wallet_pay_notice = 2131099935;

	public static final int my_wallet_title = 2131099936;

	public static final int my_washer = 2131099937;

	public static final int mywallet_coupon = 2131099938;

	public static final int mywallet_coupon_can_use_num_unit = 2131099939;

	public static final int mywallet_coupon_not_use = 2131099940;

	public static final int nearby_washer_node = 2131099941;

	public static final int net_loc_disabled = 2131099942;

	public static final int network_check = 2131099943;

	public static final int networt_error = 2131099944;

	public static final int new_notice = 2131099945;

	public static final int nick_name_cant_null = 2131099946;

	public static final int no_any_bind_washers = 2131099947;

	public static final int no_anyownwash = 2131099948;

	public static final int no_change_no_save = 2131099949;

	public static final int no_coupon = 2131099950;

	public static final int no_gps = 2131099951;

	public static final int no_location_permission = 2131099952;

	public static final int no_public_washer = 2131099953;

	public static final int no_record = 2131099954;

	public static final int no_save_notice = 2131099955;

	/**
	 * notCamera is 2131099956 and not_bounding 2131099957: 'C' (67) sorts before '_' (95), so
	 * mixed-case names are placed by character code rather than by letter alone.
	 */
	public static final int notCamera = 2131099956;

	public static final int not_bounding = 2131099957;

	public static final int notic_hitch_wechat = 2131099958;

	public static final int notic_wash_done_bottom = 2131099959;

	public static final int notic_wash_done_to_take_cloth = 2131099960;

	public static final int notic_wash_done_top = 2131099961;

	public static final int notice_bind_wash_confirm = 2131099962;

	public static final int notice_bind_washer = 2131099963;

	public static final int notice_no_gps = 2131099964;

	public static final int notice_no_public_washer = 2131099965;

	public static final int notice_update_version = 2131099966;

	public static final int notice_wash_serious_trouble_bottom = 2131099967;

	public static final int notice_wash_serious_trouble_top = 2131099968;

	public static final int null_wash_mode = 2131099969;

	public static final int ok = 2131099970;

	public static final int only_account_cannot_unbind = 2131099971;

	public static final int only_dewatering_wash = 2131099972;

	public static final int open_ab = 2131099973;

	public static final int open_camera = 2131099974;

	public static final int open_flash = 2131099975;

	public static final int open_gps = 2131099976;

	public static final int open_lid = 2131099977;

	public static final int open_qq = 2131099978;

	public static final int open_weibo = 2131099979;

	public static final int open_wx = 2131099980;

	public static final int operation_process = 2131099981;

	public static final int operation_process_title = 2131099982;

	public static final int others_lock = 2131099983;

	/**
	 * pay (2131099984) and the pay_ names up to pay_unit (2131099997) come before paying
	 * (2131099998), since '_' (95) sorts ahead of 'i' (105).
	 */
	public static final int pay = 2131099984;

	public static final int pay_deposit = 2131099985;

	public static final int pay_deposit_unit = 2131099986;

	public static final int pay_fail = 2131099987;

	public static final int pay_finish = 2131099988;

	public static final int pay_ing = 2131099989;

	public static final int pay_item = 2131099990;

	public static final int pay_item_content = 2131099991;

	public static final int pay_notice = 2131099992;

	public static final int pay_num = 2131099993;

	public static final int pay_qing_bi = 2131099994;

	public static final int pay_remain_time = 2131099995;

	public static final int pay_to_wash_success = 2131099996;

	public static final int pay_unit = 2131099997;

	public static final int paying = 2131099998;

	/**
	 * phone_num_empty (2131099999) and phone_num_error (2131100000) are adjacent even though the
	 * decimal digits roll over: 2131099999 + 1 = 2131100000.
	 */
	public static final int phone_num_empty = 2131099999;

	public static final int phone_num_error = 2131100000;

	public static final int photo_ablum = 2131100001;

	public static final int please_choose_rechareg_item = 2131100002;

	public static final int please_input_card_number = 2131100003;

	public static final int potch = 2131100004;

	public static final int predict_surplus_time = 2131100005;

	public static final int print_log = 2131100006;

	/**
	 * The pull_ names hold 2131100007 to 2131100015, and pull_to_refresh_header_hint_normal2
	 * (2131100014) precedes pull_to_refresh_header_hint_ready (2131100015) because 'n' < 'r'.
	 */
	public static final int pull_click_load_more_text = 2131100007;

	public static final int pull_down_text = 2131100008;

	public static final int pull_down_update_time = 2131100009;

	public static final int pull_load_more_ongoing_text = 2131100010;

	public static final int pull_no_more_msg = 2131100011;

	public static final int pull_pull_up_text = 2131100012;

	public static final int pull_release_text = 2131100013;

	public static final int pull_to_refresh_header_hint_normal2 = 2131100014;

	public static final int pull_to_refresh_header_hint_ready = 2131100015;

	/**
	 * The qb_ names, 2131100016 to 2131100019, come before qing_bi (2131100020) since 'b' < 'i';
	 * they are distinct constants from qing_bi and from pay_qing_bi (2131099994).
	 */
	public static final int qb_balance = 2131100016;

	public static final int qb_not_enough = 2131100017;

	public static final int qb_pay = 2131100018;

	public static final int qb_unit = 2131100019;

	public static final int qing_bi = 2131100020;

	public static final int qingbi_introduce = 2131100021;

	public static final int qingke_number = 2131100022;

	/**
	 * qq_client_inavailable (2131100023) has a different value from ssdk_qq_client_inavailable
	 * (2131099721); code that picks one by name gets only that entry.
	 */
	public static final int qq_client_inavailable = 2131100023;

	public static final int qq_login = 2131100024;

	public static final int query_balance = 2131100025;

	public static final int query_detail = 2131100026;

	public static final int quick_wash = 2131100027;

	public static final int quit = 2131100028;

	public static final int recharge = 2131100029;

	public static final int recharge_number = 2131100030;

	public static final int recharge_unit = 2131100031;

	public static final int rent_and_bind = 2131100032;

	public static final int repairs = 2131100033;

	public static final int request_captcha = 2131100034;

	public static final int request_captcha_after = 2131100035;

	public static final int request_delete_error = 2131100036;

	public static final int request_delete_success = 2131100037;

	public static final int request_error = 2131100038;

	public static final int request_fail = 2131100039;

	public static final int request_success = 2131100040;

	public static final int request_time_out = 2131100041;

	public static final int rmb_unit = 2131100042;

	public static final int sao_sao = 2131100043;

	public static final int save_avatar_fail = 2131100044;

	public static final int save_fail = 2131100045;

	public static final int save_fail_nickname_null = 2131100046;

	public static final int save_fail_nickname_too_long = 2131100047;

	public static final int save_success = 2131100048;

	public static final int save_user_info = 2131100049;

	public static final int seek = 2131100050;

	public static final int seek_near_wash_node = 2131100051;

	public static final int self_lock = 2131100052;

	public static final int selfac_cannot_unbind = 2131100053;

	public static final int send_captcha_fail = 2131100054;

	public static final int send_captcha_success = 2131100055;

	public static final int serious_exception = 2131100056;

	public static final int serious_excetion_notice = 2131100057;

	public static final int setting = 2131100058;

	/**
	 * A name that is a prefix of another sorts first: setting is 2131100058, setting1 2131100059,
	 * then setup 2131100060, as 'i' (105) < 'u' (117).
	 */
	public static final int setting1 = 2131100059;

	public static final int setup = 2131100060;

	public static final int share = 2131100061;

	public static final int share2friend = 2131100062;

	public static final int share_success = 2131100063;

	public static final int slight_exception = 2131100064;

	/**
	 * Despite its ssdk_ prefix, 2131100065 puts this name in the later run, between
	 * slight_exception (2131100064) and standard_wash (2131100066), where 'sl' < 'ss' < 'st'; it
	 * lies outside the 2131099668 to 2131099751 run.
	 */
	public static final int ssdk_instapager_login_html = 2131100065;

	public static final int standard_wash = 2131100066;

	public static final int start_washer = 2131100067;

	public static final int str_account_manage = 2131100068;

	public static final int str_irregister = 2131100069;

	public static final int str_manager = 2131100070;

	public static final int str_user = 2131100071;

	public static final int str_user_washer = 2131100072;

	public static final int strong_wash = 2131100073;

	public static final int surplus_time = 2131100074;

	public static final int system_time_wrong = 2131100075;

	public static final int take_cloth_done = 2131100076;

	public static final int take_pic = 2131100077;

	public static final int the_account_binded = 2131100078;

	public static final int the_newest_version = 2131100079;

	public static final int the_washer_already_lock = 2131100080;

	public static final int third_login_error = 2131100081;

	public static final int three_login = 2131100082;

	public static final int to_bind_mobile = 2131100083;

	public static final int to_login = 2131100084;

	public static final int total_money = 2131100085;

	/**
	 * unbindWahser_fail (2131100086) and unbindWahser_success (2131100087) come before
	 * unbind_account_null (2131100088) and unbinding_account (2131100089), since 'W' (87) < '_'
	 * (95) < 'i' (105).
	 */
	public static final int unbindWahser_fail = 2131100086;

	public static final int unbindWahser_success = 2131100087;

	public static final int unbind_account_null = 2131100088;

	public static final int unbinding_account = 2131100089;

	public static final int unbinding_success = 2131100090;

	public static final int unbinding_washer_success = 2131100091;

	public static final int unbindwasher_content = 2131100092;

	public static final int unbindwasher_notice = 2131100093;

	public static final int unbindwasher_success = 2131100094;

	public static final int update_content_explain = 2131100095;

	public static final int update_new_version = 2131100096;

	public static final int use_instruction = 2131100097;

	public static final int user_address = 2131100098;

	public static final int user_gender = 2131100099;

	public static final int user_info = 2131100100;

	public static final int user_manage = 2131100101;

	public static final int user_name = 2131100102;

	public static final int user_phone = 2131100103;

	public static final int user_token_failure = 2131100104;

	public static final int user_token_failure_toast = 2131100105;

	public static final int validate_success = 2131100106;

	public static final int very_clear = 2131100107;

	public static final int wait_to_wash_start = 2131100108;

	public static final int wait_wash_use = 2131100109;

	/**
	 * wash (2131100110) starts the wash_ names, which end with wash_use (2131100125);
	 * washer_count_unusable (2131100126) follows because '_' (95) sorts before 'e' (101).
	 */
	public static final int wash = 2131100110;

	public static final int wash_done = 2131100111;

	public static final int wash_done_exception = 2131100112;

	public static final int wash_done_fetch_clothes = 2131100113;

	public static final int wash_free = 2131100114;

	public static final int wash_hitching = 2131100115;

	public static final int wash_ing = 2131100116;

	public static final int wash_little_trouble_bottom = 2131100117;

	public static final int wash_lost_trouble_bottom = 2131100118;

	public static final int wash_lost_trouble_notice = 2131100119;

	public static final int wash_mode = 2131100120;

	public static final int wash_no_active = 2131100121;

	public static final int wash_remain_time = 2131100122;

	public static final int wash_serious_trouble_bottom = 2131100123;

	public static final int wash_trouble_top = 2131100124;

	public static final int wash_use = 2131100125;

	public static final int washer_count_unusable = 2131100126;

	public static final int washer_hitch_cannot_wash = 2131100127;

	public static final int washer_idle_count = 2131100128;

	public static final int washer_is_unbinding = 2131100129;

	public static final int washer_lose_contact = 2131100130;

	public static final int washer_lose_contact_notice = 2131100131;

	public static final int washer_mode = 2131100132;

	public static final int washer_unbinding = 2131100133;

	public static final int washid_is_empty = 2131100134;

	public static final int webview_load_fail = 2131100135;

	/**
	 * wechat_client_inavailable (2131100136) and ssdk_wechat_client_inavailable (2131099741) are
	 * distinct values; each caller gets only the one it names.
	 */
	public static final int wechat_client_inavailable = 2131100136;

	public static final int wechat_pay = 2131100137;

	public static final int wechat_pay_error = 2131100138;

	public static final int wechat_third_login_error = 2131100139;

	public static final int weibo_login = 2131100140;

	/**
	 * Largest value in the class, 2131100141; as an int it stays 2147483647 - 2131100141 =
	 * 16383506 below Integer.MAX_VALUE, so the values need no long and each one is positive.
	 */
	public static final int weixin_login = 2131100141;
}
