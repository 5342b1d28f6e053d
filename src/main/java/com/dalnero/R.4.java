package com.dalnero;

// Generated resource class R; the nested class id holds resource id constants for views.
public final class R {

    public static final class id {
        public static final int et8 = 0x7f08010e;

        public static final int et_account_name = 0x7f0801b0;

        public static final int et_account_num = 0x7f0801b1;

        public static final int et_account_type = 0x7f0801ae;

        public static final int et_address = 0x7f0801c2;

        public static final int et_baozhengjin = 0x7f080052;

        public static final int et_budget = 0x7f080022;

        public static final int et_comment_content = 0x7f0800eb;

        public static final int et_content = 0x7f08010f;

        public static final int et_describle = 0x7f080011;

        public static final int et_end = 0x7f0805c7;

        public static final int et_information = 0x7f080076;

        public static final int et_input = 0x7f08022b;

        public static final int et_jiajiafudu = 0x7f08004b;

        public static final int et_key_word = 0x7f0800ed;

        public static final int et_limit = 0x7f080023;

        public static final int et_name = 0x7f0801bd;

        public static final int et_new_password = 0x7f0801a3;

        public static final int et_new_password_repeat = 0x7f0801a4;

        public static final int et_number = 0x7f0805b8;

        public static final int et_old_password = 0x7f0801a2;

        public static final int et_password = 0x7f0801ac;

        public static final int et_password_repeat = 0x7f0801ad;

        public static final int et_pay_num = 0x7f0801b4;

        public static final int et_phone = 0x7f0801bf;

        public static final int et_post = 0x7f0801c4;

        public static final int et_price_show = 0x7f080272;

        public static final int et_pull_num = 0x7f0801b6;

        public static final int et_search = 0x7f080300;

        public static final int et_search_content = 0x7f080087;

        public static final int et_sendmessage = 0x7f0800a1;

        public static final int et_size = 0x7f08001f;

        public static final int et_start = 0x7f0805c4;

        public static final int et_start_price = 0x7f080048;

        public static final int et_tel = 0x7f080096;

        public static final int et_title = 0x7f08001c;

        public static final int et_trans_id = 0x7f0801f1;

        public static final int et_type = 0x7f08001d;

        public static final int et_wuliu_method = 0x7f0800e3;

        public static final int et_wuliu_number = 0x7f0800e1;

        public static final int et_yanzhengma = 0x7f080098;

        public static final int et_yikoujia = 0x7f08004e;

        public static final int et_yongjin = 0x7f080035;

        public static final int et_zhihang = 0x7f0801af;

        public static final int fenshu = 0x7f0802bc;

        public static final int findback = 0x7f0802fb;

        public static final int floating_header = 0x7f080167;

        public static final int fragmentRoot = 0x7f08030a;

        public static final int gallery_area = 0x7f080100;

        public static final int gallery_cover2 = 0x7f0800fb;

        public static final int gallery_cover3 = 0x7f080101;

        public static final int gallery_introduce_img = 0x7f080346;

        public static final int gallery_name = 0x7f0800fc;

        public static final int gallery_titlebar = 0x7f080356;

        public static final int gerenshuoming = 0x7f080187;

        public static final int gexingqianming = 0x7f08017d;

        public static final int grid = 0x7f0802a6;

        public static final int gridView = 0x7f080546;

        public static final int grid_potrait = 0x7f0803c0;

        public static final int gridview = 0x7f080014;

        public static final int gridview_artist = 0x7f080349;

        public static final int group = 0x7f080353;

        public static final int guwan_list = 0x7f0803b4;

        public static final int hScrollView = 0x7f08053e;

        public static final int head_arrowImageView = 0x7f08035d;

        public static final int head_contentLayout = 0x7f08035c;

        public static final int head_lastUpdatedTextView = 0x7f080360;

        public static final int head_progressBar = 0x7f08035e;

        public static final int head_tipsTextView = 0x7f08035f;

        public static final int header = 0x7f080508;

        public static final int heart = 0x7f080350;

        public static final int hide = 0x7f0802e0;

        public static final int hm_divid_count = 0x7f0802bd;

        public static final int hm_total_price = 0x7f0802bb;

        public static final int horizontal_scrollview = 0x7f08037c;

        public static final int host_info = 0x7f08033f;

        public static final int host_real_name = 0x7f0800fd;

        public static final int huajiajiedan = 0x7f0800d0;

        public static final int identify_state = 0x7f0804ab;

        public static final int image = 0x7f080242;

        public static final int imageRemoveBtn = 0x7f080543;

        public static final int imageView = 0x7f080542;

        public static final int imagesLinearLayout = 0x7f08053f;

        public static final int img = 0x7f080236;

        public static final int img_account = 0x7f0802f8;

        public static final int img_add = 0x7f0800f1;

        public static final int img_address = 0x7f080218;

        public static final int img_arrow = 0x7f08047a;

        public static final int img_art = 0x7f08002a;

        public static final int img_art1 = 0x7f080077;

        public static final int img_art2 = 0x7f080078;

        public static final int img_art3 = 0x7f080079;

        public static final int img_art4 = 0x7f08007a;

        public static final int img_art5 = 0x7f08007b;

        public static final int img_art6 = 0x7f08007c;

        public static final int img_art_arrow = 0x7f0805d7;

        public static final int img_art_hide = 0x7f0805d6;

        public static final int img_art_local1 = 0x7f08002b;

        public static final int img_art_local2 = 0x7f08002c;

        public static final int img_art_local3 = 0x7f08002e;

        public static final int img_art_local4 = 0x7f08002f;

        public static final int img_art_local5 = 0x7f080030;

        public static final int img_art_real = 0x7f0803c1;

        public static final int img_artist = 0x7f0800f0;

        public static final int img_author = 0x7f080426;

        public static final int img_baozhengjinno = 0x7f080053;

        public static final int img_baozhengjinyes = 0x7f080054;

        public static final int img_broadcast = 0x7f0802e7;

        public static final int img_camera = 0x7f080155;

        public static final int img_chair = 0x7f08054b;

        public static final int img_circle = 0x7f0802cc;

        public static final int img_comment = 0x7f0802a8;

        public static final int img_content = 0x7f0804a2;

        public static final int img_dot = 0x7f0802ec;

        public static final int img_dynamic = 0x7f0802eb;

        public static final int img_emotion = 0x7f080149;

        public static final int img_empty = 0x7f0804ba;

        public static final int img_envelope = 0x7f080284;

        public static final int img_error = 0x7f0804be;

        public static final int img_example = 0x7f080021;

        public static final int img_fengexian = 0x7f08016b;

        public static final int img_gallery = 0x7f08047b;

        public static final int img_gallery_icon = 0x7f08036b;

        public static final int img_gold = 0x7f080429;

        public static final int img_head = 0x7f080208;

        public static final int img_huangguan = 0x7f080105;

        public static final int img_jiantou = 0x7f080266;

        public static final int img_label = 0x7f08042a;

        public static final int img_level = 0x7f0803be;

        public static final int img_password = 0x7f0802f9;

        public static final int img_photo = 0x7f080232;

        public static final int img_potrait = 0x7f08030d;

        public static final int img_question = 0x7f0800b5;

        public static final int img_sex = 0x7f0803bd;

        public static final int img_share = 0x7f080146;

        public static final int img_success = 0x7f0802c8;

        public static final int img_switch = 0x7f080144;

        public static final int img_title = 0x7f0802f6;

        public static final int img_title_manage = 0x7f0802f7;

        public static final int img_up = 0x7f0802a7;

        public static final int img_update = 0x7f080434;

        public static final int img_valid_status = 0x7f080231;

        public static final int img_work = 0x7f0803f2;

        public static final int img_yi = 0x7f080433;

        public static final int img_zhifubao = 0x7f0801d3;

        public static final int import_contact = 0x7f0804d7;

        public static final int indicator = 0x7f0802a0;

        public static final int info = 0x7f08034f;

        public static final int info_arrow = 0x7f0803c7;

        public static final int input_left = 0x7f080085;

        public static final int isselected = 0x7f080527;

        public static final int item_image_grid_text = 0x7f080529;

        public static final int item_popupwindows_Photo = 0x7f08052c;

        public static final int item_popupwindows_alipay = 0x7f080530;

        public static final int item_popupwindows_camera = 0x7f08052b;

        public static final int item_popupwindows_cancel = 0x7f08052d;

        public static final int item_popupwindows_purse = 0x7f080532;

        public static final int item_popupwindows_weixin = 0x7f08052f;

        public static final int ivBack = 0x7f080070;

        public static final int ivBack1 = 0x7f08037b;

        public static final int iv_Latest_works1 = 0x7f08029a;

        public static final int iv_Latest_works2 = 0x7f08029b;

        public static final int iv_Latest_works3 = 0x7f08029c;

        public static final int iv_arrow = 0x7f080372;

        public static final int iv_art = 0x7f080473;

        public static final int iv_auction_picture = 0x7f080250;

        public static final int iv_avatar = 0x7f080175;

        public static final int iv_bid_head = 0x7f080439;

        public static final int iv_bid_level = 0x7f08043b;

        public static final int iv_bid_state = 0x7f08043e;

        public static final int iv_chose_fenqu = 0x7f08037d;

        public static final int iv_comment_switch = 0x7f080283;

        public static final int iv_diaopin = 0x7f080120;

        public static final int iv_emoticons_checked = 0x7f0800a3;

        public static final int iv_emoticons_normal = 0x7f0800a2;

        public static final int iv_example = 0x7f0800da;

        public static final int iv_expression = 0x7f08050b;

        public static final int iv_gallery_jiantou = 0x7f08028f;

        public static final int iv_guohua = 0x7f080118;

        public static final int iv_guwan = 0x7f08011d;

        public static final int iv_guwan_point = 0x7f0803af;

        public static final int iv_head = 0x7f0800c2;

        public static final int iv_help = 0x7f08019b;

        public static final int iv_jiantou = 0x7f080278;

        public static final int iv_jiantou2 = 0x7f080280;

        public static final int iv_lable = 0x7f08045b;

        public static final int iv_level = 0x7f080178;

        public static final int iv_love_point = 0x7f08039c;

        public static final int iv_master_pictrue = 0x7f08044e;

        public static final int iv_official_history = 0x7f0805cf;

        public static final int iv_official_ing = 0x7f0805c9;

        public static final int iv_official_pai = 0x7f080387;

        public static final int iv_official_pre = 0x7f0805cc;

        public static final int iv_paimai_guwan_point = 0x7f080394;

        public static final int iv_paimai_point = 0x7f08038b;

        public static final int iv_picture = 0x7f0803d8;

        public static final int iv_qita = 0x7f08011b;

        public static final int iv_quanbu = 0x7f080116;

        public static final int iv_result = 0x7f0800dc;

        public static final int iv_sendPicture = 0x7f080515;

        public static final int iv_sex = 0x7f080289;

        public static final int iv_shufa = 0x7f080117;

        public static final int iv_songpai = 0x7f08025e;

        public static final int iv_switch_block_groupmsg = 0x7f08015f;

        public static final int iv_switch_disturb = 0x7f080163;

        public static final int iv_switch_not_disturb = 0x7f080162;

        public static final int iv_switch_unblock_groupmsg = 0x7f080160;

        public static final int iv_taohua_point = 0x7f0803a6;

        public static final int iv_unread_voice = 0x7f08051a;

        public static final int iv_user_head = 0x7f08028c;

        public static final int iv_userhead = 0x7f080511;

        public static final int iv_voice = 0x7f080518;

        public static final int iv_wenwan = 0x7f08011e;

        public static final int iv_xuxian = 0x7f0803d2;

        public static final int iv_youhua = 0x7f08011a;

        public static final int iv_yucui = 0x7f08011f;

        public static final int iv_zhuanke = 0x7f080119;

        public static final int jiajiafudu = 0x7f08004a;

        public static final int jianjie = 0x7f0802cf;

        public static final int jiantou = 0x7f080174;

        public static final int jiepaishijian = 0x7f080045;

        public static final int jinripaipin = 0x7f0803b9;

        public static final int join = 0x7f0805dc;

        public static final int kuaididanhao = 0x7f0801f0;

        public static final int kuaidigongsi = 0x7f0801df;

        public static final int layout = 0x7f0804a8;

        public static final int layout_Latest_works = 0x7f080298;

        public static final int layout_address = 0x7f0800bd;

        public static final int layout_all_members = 0x7f08015a;

        public static final int layout_art = 0x7f08021f;

        public static final int layout_art1 = 0x7f080339;

        public static final int layout_art2 = 0x7f08033a;

        public static final int layout_art3 = 0x7f08033b;

        public static final int layout_art4 = 0x7f08033c;

        public static final int layout_art5 = 0x7f08033d;

        public static final int layout_art6 = 0x7f08033e;

        public static final int layout_art_height = 0x7f08013b;

        public static final int layout_art_info = 0x7f0804a9;

        public static final int layout_art_width = 0x7f080136;

        public static final int layout_artinfo = 0x7f080028;

        public static final int layout_artist = 0x7f080183;

        public static final int layout_artist2 = 0x7f0802ad;

        public static final int layout_auction = 0x7f08024f;

        public static final int layout_author = 0x7f08003e;

        public static final int layout_avatar = 0x7f080173;

        public static final int layout_aview = 0x7f080223;

        public static final int layout_baidu = 0x7f080066;

        public static final int layout_baozhengjin = 0x7f08004f;

        public static final int layout_bid_list = 0x7f08027f;

        public static final int layout_birthday = 0x7f08017f;

        public static final int layout_bottom = 0x7f0800e8;

        public static final int layout_brief = 0x7f080427;

        public static final int layout_broadcast = 0x7f0802e6;

        public static final int layout_btn = 0x7f08020a;

        public static final int layout_change_deliver = 0x7f0801e1;

        public static final int layout_check_type = 0x7f080036;

        public static final int layout_code = 0x7f080170;

        public static final int layout_comment = 0x7f0800e5;

        public static final int layout_comment_top = 0x7f08025b;

        public static final int layout_content = 0x7f0803bf;

        public static final int layout_creat = 0x7f080204;

        public static final int layout_deal = 0x7f0801a7;

        public static final int layout_deliver_company = 0x7f0801dd;

        public static final int layout_detail = 0x7f08019c;

        public static final int layout_detail_info = 0x7f080373;

        public static final int layout_detail_switch = 0x7f080277;

        public static final int layout_detail_total = 0x7f080276;

        public static final int layout_dialog = 0x7f0802b9;

        public static final int layout_dingdanguanli = 0x7f080322;

        public static final int layout_editor = 0x7f08007e;

        public static final int layout_editor_like1 = 0x7f080444;

        public static final int layout_editor_like2 = 0x7f08044b;

        public static final int layout_empty = 0x7f080092;

        public static final int layout_empty_dianpu = 0x7f0804b9;

        public static final int layout_empty_songpai = 0x7f0804bc;

        public static final int layout_end = 0x7f0805c6;

        public static final int layout_error = 0x7f0804bd;

        public static final int layout_essay = 0x7f080369;

        public static final int layout_example = 0x7f0800d9;

        public static final int layout_facetoface = 0x7f0801f2;

        public static final int layout_fahuo = 0x7f0801fe;

        public static final int layout_fenlei = 0x7f080115;

        public static final int layout_finish = 0x7f080520;

        public static final int layout_freeze = 0x7f080197;

        public static final int layout_freeze_balance = 0x7f080198;

        public static final int layout_fukuan = 0x7f080201;

        public static final int layout_gallery = 0x7f08028d;

        public static final int layout_gallery1 = 0x7f080424;

        public static final int layout_gallery2 = 0x7f080447;

        public static final int layout_gallery6 = 0x7f080338;

        public static final int layout_guess_you_like = 0x7f08039a;

        public static final int layout_guwan = 0x7f0803ac;

        public static final int layout_guwan_title = 0x7f0803ad;

        public static final int layout_guwanpaimai = 0x7f080393;

        public static final int layout_guwanzhuanqu = 0x7f0803ae;

        public static final int layout_hualang_name = 0x7f080264;

        public static final int layout_img = 0x7f0804b4;

        public static final int layout_img1 = 0x7f080029;

        public static final int layout_img2 = 0x7f08002d;

        public static final int layout_info = 0x7f08003c;

        public static final int layout_input = 0x7f08022a;

        public static final int layout_introduce = 0x7f08042b;

        public static final int layout_jiajiafudu = 0x7f0805c0;

        public static final int layout_jian = 0x7f080435;

        public static final int layout_level = 0x7f080176;

        public static final int layout_lianbao = 0x7f08034a;

        public static final int layout_liebiao = 0x7f080055;

        public static final int layout_loading = 0x7f0804bf;

        public static final int layout_login = 0x7f0802fc;

        public static final int layout_love = 0x7f0800a9;

        public static final int layout_love_num = 0x7f0803a0;

        public static final int layout_love_title = 0x7f08039b;

        public static final int layout_main_artist = 0x7f080347;

        public static final int layout_manage = 0x7f080465;

        public static final int layout_menu1 = 0x7f08037f;

        public static final int layout_money = 0x7f080431;

        public static final int layout_my_benefit = 0x7f0804d0;

        public static final int layout_mymaterial = 0x7f08030c;

        public static final int layout_name = 0x7f080256;

        public static final int layout_nickname = 0x7f080179;

        public static final int layout_number = 0x7f080257;

        public static final int layout_official_history = 0x7f0805ce;

        public static final int layout_official_ing = 0x7f0805c8;

        public static final int layout_official_pre = 0x7f0805cb;

        public static final int layout_paimai = 0x7f080388;

        public static final int layout_paimai_guwan = 0x7f080391;

        public static final int layout_paimai_guwan_title = 0x7f080392;

        public static final int layout_paimai_title = 0x7f080389;

        public static final int layout_password = 0x7f080128;

        public static final int layout_password_confirm = 0x7f080130;

        public static final int layout_pay = 0x7f08019e;

        public static final int layout_personal_info = 0x7f080186;

        public static final int layout_phone = 0x7f08006c;

        public static final int layout_photo = 0x7f0800ef;

        public static final int layout_pic = 0x7f0802cb;

        public static final int layout_pinxiang = 0x7f0801c8;

        public static final int layout_place = 0x7f080181;

        public static final int layout_possession = 0x7f08030f;

        public static final int layout_praise = 0x7f080468;

        public static final int layout_price = 0x7f080049;

        public static final int layout_price1 = 0x7f080442;

        public static final int layout_price2 = 0x7f080449;

        public static final int layout_progress = 0x7f0800c8;

        public static final int layout_pull_money = 0x7f0801a0;

        public static final int layout_qinglihuancun = 0x7f08032b;

        public static final int layout_qq = 0x7f080069;

        public static final int layout_reason = 0x7f080224;

        public static final int layout_receive_order = 0x7f0800e9;

        public static final int layout_recommend = 0x7f08036d;

        public static final int layout_register = 0x7f0802fa;

        public static final int layout_release = 0x7f080019;

        public static final int layout_renzheng = 0x7f080189;

        public static final int layout_require = 0x7f080083;

        public static final int layout_result = 0x7f0800db;

        public static final int layout_retrans = 0x7f080466;

        public static final int layout_right = 0x7f08034e;

        public static final int layout_search = 0x7f08012c;

        public static final int layout_seperate = 0x7f0800f4;

        public static final int layout_sex = 0x7f08017a;

        public static final int layout_share = 0x7f0803c8;

        public static final int layout_shezhi = 0x7f08032e;

        public static final int layout_shop = 0x7f080104;

        public static final int layout_shouhuo = 0x7f0801fb;

        public static final int layout_shouye = 0x7f08037e;

        public static final int layout_shuhuaquan = 0x7f0802e9;

        public static final int layout_signature = 0x7f08017c;

        public static final int layout_sina = 0x7f080063;

        public static final int layout_size = 0x7f080040;

        public static final int layout_start = 0x7f0805c3;

        public static final int layout_startprice = 0x7f0805bd;

        public static final int layout_step = 0x7f080004;

        public static final int layout_step1 = 0x7f080008;

        public static final int layout_step2 = 0x7f080010;

        public static final int layout_step3 = 0x7f080012;

        public static final int layout_style = 0x7f080185;

        public static final int layout_subinfo = 0x7f08048e;

        public static final int layout_taohua = 0x7f0803a3;

        public static final int layout_taohua_title = 0x7f0803a4;

        public static final int layout_taohuazhuanqu = 0x7f0803a5;

        public static final int layout_tel = 0x7f080290;

        public static final int layout_tianyongjin = 0x7f080034;

        public static final int layout_time_end = 0x7f080044;

        public static final int layout_time_start = 0x7f080041;

        public static final int layout_title = 0x7f080207;

        public static final int layout_tixianguanli = 0x7f080328;

        public static final int layout_top = 0x7f0800f9;

        public static final int layout_total = 0x7f08025f;

        public static final int layout_tuihuoliyou = 0x7f080221;

        public static final int layout_tuikuanchuli = 0x7f0801f5;

        public static final int layout_tuikuanshenqing = 0x7f0801f8;

        public static final int layout_tv = 0x7f080253;

        public static final int layout_tv_baozhengjin = 0x7f080050;

        public static final int layout_user = 0x7f080368;

        public static final int layout_user_info = 0x7f080286;

        public static final int layout_username = 0x7f080126;

        public static final int layout_welcome = 0x7f080110;

        public static final int layout_wuliu = 0x7f0800df;

        public static final int layout_yikoujia = 0x7f08004c;

        public static final int layout_yongjin = 0x7f080031;

        public static final int layout_zhangdan = 0x7f080325;

        public static final int layout_zhengzaipaimai = 0x7f08038a;

        public static final int layout_zhibo = 0x7f0802ee;

        public static final int layout_zuopinguanli = 0x7f08031f;

        public static final int letterTextView = 0x7f080479;

        public static final int lianbao = 0x7f080351;

        public static final int line = 0x7f080027;

        public static final int line1 = 0x7f0801c7;

        public static final int line2 = 0x7f0801ca;

        public static final int line3 = 0x7f0801de;

        public static final int line4 = 0x7f0801ef;

        public static final int line5 = 0x7f0805be;

        public static final int line6 = 0x7f0805c2;

        public static final int line7 = 0x7f0805c5;

        public static final int line_dotted = 0x7f0800e7;

        public static final int line_money = 0x7f080432;

        public static final int line_purse = 0x7f080531;

        public static final int line_selector = 0x7f0804b5;

        public static final int linearLayout1 = 0x7f080112;

        public static final int list = 0x7f080018;

        public static final int listView = 0x7f08057f;

        public static final int list_item_layout = 0x7f080503;

        public static final int list_latest = 0x7f080121;

        public static final int list_official_history = 0x7f0805d0;

        public static final int list_official_ing = 0x7f0805ca;

        public static final int list_official_pre = 0x7f0805cd;

        public static final int list_pre = 0x7f080263;

        public static final int list_today = 0x7f080262;

        public static final int ll_face_container = 0x7f0800a7;

        public static final int ll_group = 0x7f08050e;

        public static final int ll_loading = 0x7f080516;

        public static final int ll_popup = 0x7f08052a;

        public static final int load_more_tv = 0x7f0804c6;

        public static final int load_more_view = 0x7f0804c5;

        public static final int load_progress = 0x7f0804c2;

        public static final int loading = 0x7f0802b8;

        public static final int loading_layout = 0x7f0804c7;

        public static final int login = 0x7f08012a;

        public static final int login_weixin = 0x7f0802fe;

        public static final int logoImageView = 0x7f080547;

        public static final int logout = 0x7f080241;

        public static final int love_list = 0x7f0803a2;

        public static final int lv_hint = 0x7f08001e;

        public static final int mPullToRefreshView = 0x7f0800b8;
    }

}
