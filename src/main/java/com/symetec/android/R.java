package com.symetec.android;

public final class R {
  private R() {}

  public static final class array {
    public static int com_google_android_gms_fonts_certs = 0x7f030000;

    public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;

    public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;

    public static int event_type_en = 0x7f030003;

    public static int event_type_ic_name = 0x7f030004;

    public static int event_type_th = 0x7f030005;

    public static int more_apps = 0x7f030006;

    public static int nav_menu = 0x7f030007;

    public static int nav_menu_icon = 0x7f030008;

    public static int pref_aqi_key = 0x7f030009;

    public static int pref_aqi_value = 0x7f03000a;

    public static int pref_gas_station_level_list = 0x7f03000b;

    public static int pref_language_key = 0x7f03000c;

    public static int pref_language_value = 0x7f03000d;

    private array() {}
  }

  public static final class color {
    public static int accent = 0x7f060019;

    public static int aqi_air4th_bg_level_1 = 0x7f06001e;

    public static int aqi_air4th_bg_level_2 = 0x7f06001f;

    public static int aqi_air4th_bg_level_3 = 0x7f060020;

    public static int aqi_air4th_bg_level_4 = 0x7f060021;

    public static int aqi_air4th_bg_level_5 = 0x7f060022;

    public static int aqi_air4th_text_level_1 = 0x7f060023;

    public static int aqi_air4th_text_level_2 = 0x7f060024;

    public static int aqi_air4th_text_level_3 = 0x7f060025;

    public static int aqi_air4th_text_level_4 = 0x7f060026;

    public static int aqi_air4th_text_level_5 = 0x7f060027;

    public static int aqi_cn_bg_level_1 = 0x7f060028;

    public static int aqi_cn_bg_level_2 = 0x7f060029;

    public static int aqi_cn_bg_level_3 = 0x7f06002a;

    public static int aqi_cn_bg_level_4 = 0x7f06002b;

    public static int aqi_cn_bg_level_5 = 0x7f06002c;

    public static int aqi_cn_bg_level_6 = 0x7f06002d;

    public static int aqi_cn_text_level_1 = 0x7f06002e;

    public static int aqi_cn_text_level_2 = 0x7f06002f;

    public static int aqi_cn_text_level_3 = 0x7f060030;

    public static int aqi_cn_text_level_4 = 0x7f060031;

    public static int aqi_cn_text_level_5 = 0x7f060032;

    public static int aqi_cn_text_level_6 = 0x7f060033;

    public static int aqi_pm25_bg_level_1 = 0x7f060034;

    public static int aqi_pm25_bg_level_2 = 0x7f060035;

    public static int aqi_pm25_bg_level_3 = 0x7f060036;

    public static int aqi_pm25_bg_level_4 = 0x7f060037;

    public static int aqi_pm25_bg_level_5 = 0x7f060038;

    public static int aqi_pm25_bg_level_6 = 0x7f060039;

    public static int aqi_pm25_bg_level_null = 0x7f06003a;

    public static int aqi_pm25_text_level_1 = 0x7f06003b;

    public static int aqi_pm25_text_level_2 = 0x7f06003c;

    public static int aqi_pm25_text_level_3 = 0x7f06003d;

    public static int aqi_pm25_text_level_4 = 0x7f06003e;

    public static int aqi_pm25_text_level_5 = 0x7f06003f;

    public static int aqi_pm25_text_level_6 = 0x7f060040;

    public static int aqi_pm25_text_level_null = 0x7f060041;

    public static int background = 0x7f060042;

    public static int divider = 0x7f0600a0;

    public static int error = 0x7f0600a1;

    public static int icons = 0x7f0600a8;

    public static int onBackground = 0x7f060363;

    public static int onError = 0x7f060364;

    public static int onPrimary = 0x7f060365;

    public static int onSecondary = 0x7f060366;

    public static int onSurface = 0x7f060367;

    public static int primary = 0x7f060369;

    public static int primary_dark = 0x7f06036a;

    public static int primary_light = 0x7f06036d;

    public static int primary_text = 0x7f060370;

    public static int secondary = 0x7f06037a;

    public static int secondaryVariant = 0x7f06037b;

    public static int secondary_text = 0x7f06037c;

    public static int surface = 0x7f060381;

    public static int traffic_index_free = 0x7f0603c0;

    public static int traffic_index_slow = 0x7f0603c1;

    public static int traffic_index_jammed = 0x7f0603c2;

    private color() {}
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 0x7f070051;

    public static int activity_vertical_margin = 0x7f070052;

    public static int fab_margin = 0x7f0700a4;

    public static int nav_header_height = 0x7f07035a;

    public static int nav_header_vertical_spacing = 0x7f07035b;

    private dimen() {}
  }

  public static final class drawable {
    public static int about_logo = 0x7f080077;

    public static int about_synera_logo = 0x7f080078;

    public static int about_meatmedia_logo = 0x7f080079;

    public static int bg_bt_location_cancel = 0x7f08007c;

    public static int bg_bt_location_confirm = 0x7f08007d;

    public static int bg_header_login = 0x7f08007e;

    public static int bg_pdpa = 0x7f08007f;

    public static int bg_round = 0x7f080080;

    public static int bg_round_opa = 0x7f080081;

    public static int bg_tag_fav_name = 0x7f080082;

    public static int ic_account = 0x7f0800bd;

    public static int ic_add = 0x7f0800be;

    public static int ic_add_event = 0x7f0800bf;

    public static int ic_air4thai_pin_blue = 0x7f0800c0;

    public static int ic_air4thai_pin_blue_selected = 0x7f0800c1;

    public static int ic_air4thai_pin_green = 0x7f0800c2;

    public static int ic_air4thai_pin_green_selected = 0x7f0800c3;

    public static int ic_air4thai_pin_orange = 0x7f0800c4;

    public static int ic_air4thai_pin_orange_selected = 0x7f0800c5;

    public static int ic_air4thai_pin_red = 0x7f0800c6;

    public static int ic_air4thai_pin_red_selected = 0x7f0800c7;

    public static int ic_air4thai_pin_yellow = 0x7f0800c8;

    public static int ic_air4thai_pin_yellow_selected = 0x7f0800c9;

    public static int ic_aqicn_pin_blue_selected = 0x7f0800ca;

    public static int ic_aqicn_pin_darkred = 0x7f0800cb;

    public static int ic_aqicn_pin_darkred_selected = 0x7f0800cc;

    public static int ic_aqicn_pin_green = 0x7f0800cd;

    public static int ic_aqicn_pin_green_selected = 0x7f0800ce;

    public static int ic_aqicn_pin_orange = 0x7f0800cf;

    public static int ic_aqicn_pin_orange_selected = 0x7f0800d0;

    public static int ic_aqicn_pin_purple = 0x7f0800d1;

    public static int ic_aqicn_pin_purple_selected = 0x7f0800d2;

    public static int ic_aqicn_pin_red = 0x7f0800d3;

    public static int ic_aqicn_pin_red_selected = 0x7f0800d4;

    public static int ic_aqicn_pin_yellow = 0x7f0800d5;

    public static int ic_aqicn_pin_yellow_selected = 0x7f0800d6;

    public static int ic_arrow_back = 0x7f0800d7;

    public static int ic_arrow_right = 0x7f0800da;

    public static int ic_calendar = 0x7f0800dc;

    public static int ic_camera = 0x7f0800e3;

    public static int ic_cancel = 0x7f0800e4;

    public static int ic_center_focus = 0x7f0800e5;

    public static int ic_close = 0x7f0800e8;

    public static int ic_correct = 0x7f0800e9;

    public static int ic_current_location = 0x7f0800ea;

    public static int ic_delete = 0x7f0800eb;

    public static int ic_destination = 0x7f0800ec;

    public static int ic_event = 0x7f0800ee;

    public static int ic_expand_less = 0x7f0800ef;

    public static int ic_expand_more = 0x7f0800f0;

    public static int ic_eye = 0x7f0800f1;

    public static int ic_gps = 0x7f0800f3;

    public static int ic_hamburger = 0x7f0800f4;

    public static int ic_hl_bad_wh = 0x7f0800f5;

    public static int ic_hl_normal_bl = 0x7f0800f6;

    public static int ic_hl_smile_bl = 0x7f0800f7;

    public static int ic_image_index_normal = 0x7f0800f8;

    public static int ic_image_index_select = 0x7f0800f9;

    public static int ic_img_place_holder = 0x7f0800fa;

    public static int ic_info = 0x7f0800fb;

    public static int ic_launcher = 0x7f0800fd;

    public static int ic_launcher_background = 0x7f0800fe;

    public static int ic_list = 0x7f0800ff;

    public static int ic_login = 0x7f080101;

    public static int ic_logout = 0x7f080102;

    public static int ic_map = 0x7f080106;

    public static int ic_menu_camera = 0x7f080107;

    public static int ic_menu_gallery = 0x7f080108;

    public static int ic_menu_slideshow = 0x7f080109;

    public static int ic_more_app_synera = 0x7f08010a;

    public static int ic_nav_feed = 0x7f08010f;

    public static int ic_nav_map = 0x7f080110;

    public static int ic_photo_camera = 0x7f080111;

    public static int ic_pin_camera = 0x7f080112;

    public static int ic_pin_video = 0x7f080113;

    public static int ic_red_star = 0x7f080114;

    public static int ic_report = 0x7f080115;

    public static int ic_settings = 0x7f080117;

    public static int ic_share = 0x7f080118;

    public static int ic_show_camera = 0x7f080119;

    public static int ic_show_event = 0x7f08011a;

    public static int ic_show_rain = 0x7f08011b;

    public static int ic_show_traffic = 0x7f08011c;

    public static int ic_speak = 0x7f08011d;

    public static int ic_star_yellow = 0x7f08011e;

    public static int ic_th = 0x7f08011f;

    public static int ic_traffic = 0x7f080120;

    public static int ic_traffic_noti = 0x7f080121;

    public static int ic_warning = 0x7f080123;

    public static int ic_zoom_in = 0x7f080124;

    public static int ic_zoom_out = 0x7f080125;

    public static int icon_accident = 0x7f080126;

    public static int icon_accident_opac = 0x7f080127;

    public static int icon_carbreakdown = 0x7f080128;

    public static int icon_carbreakdown_opac = 0x7f080129;

    public static int icon_checkpoint = 0x7f08012a;

    public static int icon_checkpoint_opac = 0x7f08012b;

    public static int icon_complaint = 0x7f08012c;

    public static int icon_construction = 0x7f08012d;

    public static int icon_construction_opac = 0x7f08012e;

    public static int icon_crowd = 0x7f08012f;

    public static int icon_crowd_opac = 0x7f080130;

    public static int icon_default = 0x7f080131;

    public static int icon_default_opac = 0x7f080132;

    public static int icon_diversion = 0x7f080133;

    public static int icon_event = 0x7f080134;

    public static int icon_event_opac = 0x7f080135;

    public static int icon_fire = 0x7f080136;

    public static int icon_fire_opac = 0x7f080137;

    public static int icon_flood = 0x7f080138;

    public static int icon_flood_opac = 0x7f080139;

    public static int icon_information = 0x7f08013a;

    public static int icon_information_opac = 0x7f08013b;

    public static int icon_misc = 0x7f08013c;

    public static int icon_misc_opac = 0x7f08013d;

    public static int icon_organize = 0x7f08013e;

    public static int icon_organize_opac = 0x7f08013f;

    public static int icon_other = 0x7f080140;

    public static int icon_other_opac = 0x7f080141;

    public static int icon_rain = 0x7f080142;

    public static int icon_rain_opac = 0x7f080143;

    public static int icon_road_closed = 0x7f080144;

    public static int icon_sale = 0x7f080145;

    public static int icon_sale_opac = 0x7f080146;

    public static int icon_trafficjam = 0x7f080147;

    public static int icon_trafficjam_opac = 0x7f080148;

    public static int icon_warning = 0x7f080149;

    public static int icon_warning_opac = 0x7f08014a;

    public static int map_eng = 0x7f080157;

    public static int selector_menu_bottom = 0x7f0801a9;

    public static int side_nav_bar = 0x7f0801aa;

    public static int toggle_pm25 = 0x7f0801ac;

    public static int toggle_show_aqi = 0x7f0801ad;

    public static int toggle_show_camera = 0x7f0801ae;

    public static int toggle_show_event = 0x7f0801af;

    public static int toggle_show_rain = 0x7f0801b0;

    public static int toggle_show_traffic = 0x7f0801b1;

    private drawable() {}
  }

  public static final class font {
    public static int digital = 0x7f090000;

    public static int pridi_light = 0x7f090001;

    private font() {}
  }

  public static final class id {
    public static int action_share = 0x7f0a0044;

    public static int agree_barrier = 0x7f0a004b;

    public static int appBar = 0x7f0a0058;

    public static int appCompatImageView = 0x7f0a0059;

    public static int appCompatTextView = 0x7f0a005a;

    public static int barrier = 0x7f0a0065;

    public static int blockAQI = 0x7f0a006a;

    public static int blockLabelChooseLocation = 0x7f0a006b;

    public static int blockSpeed = 0x7f0a006c;

    public static int blockTrafficIndex = 0x7f0a006d;

    public static int bottomAppBar = 0x7f0a0071;

    public static int brBlock1 = 0x7f0a0077;

    public static int brBlock2 = 0x7f0a0078;

    public static int brBlock3 = 0x7f0a0079;

    public static int bsAddress = 0x7f0a007f;

    public static int bsConfirmPassword = 0x7f0a0080;

    public static int bsFavorite = 0x7f0a0081;

    public static int bsPinAQI = 0x7f0a0082;

    public static int bsPinEvent = 0x7f0a0083;

    public static int bsPinTag = 0x7f0a0084;

    public static int btAcceptPDPA = 0x7f0a0085;

    public static int btApply = 0x7f0a0086;

    public static int btCreateAccount = 0x7f0a0087;

    public static int btDeleteImage = 0x7f0a0088;

    public static int btFacebookLogin = 0x7f0a0089;

    public static int btLogin = 0x7f0a008a;

    public static int btReport = 0x7f0a008b;

    public static int btSpeakEventDetail = 0x7f0a008c;

    public static int btStopSpeakEventDetail = 0x7f0a008d;

    public static int btTagClose = 0x7f0a008e;

    public static int btnWebsite = 0x7f0a008f;

    public static int cDetailEN = 0x7f0a0092;

    public static int cDetailTH = 0x7f0a0093;

    public static int cSituationEN = 0x7f0a0094;

    public static int cSituationTH = 0x7f0a0095;

    public static int cameraGIF = 0x7f0a0098;

    public static int cameraHSL = 0x7f0a0099;

    public static int cameraMJpeg = 0x7f0a009a;

    public static int cardView = 0x7f0a009d;

    public static int cbPDPA = 0x7f0a009f;

    public static int cbPDPASynera = 0x7f0a00a0;

    public static int cdlBottomSheet = 0x7f0a00a1;

    public static int clCameraContainer = 0x7f0a00ae;

    public static int clContentLogin = 0x7f0a00af;

    public static int clHeaderContent = 0x7f0a00b0;

    public static int clItem = 0x7f0a00b1;

    public static int constraintLayout = 0x7f0a00c7;

    public static int constraintLayout2 = 0x7f0a00c8;

    public static int constraintLayout3 = 0x7f0a00c9;

    public static int constraintLayout4 = 0x7f0a00ca;

    public static int containerDetailAQI = 0x7f0a00cc;

    public static int cvAQIStatus = 0x7f0a00dc;

    public static int cvContentStatus = 0x7f0a00dd;

    public static int cvImageProfile = 0x7f0a00de;

    public static int drawerLayout = 0x7f0a00fd;

    public static int edtDetailEN = 0x7f0a0106;

    public static int edtDetailTH = 0x7f0a0107;

    public static int edtPassword = 0x7f0a0108;

    public static int edtPasswordConfirm = 0x7f0a0109;

    public static int edtSituationEN = 0x7f0a010a;

    public static int edtSituationTH = 0x7f0a010b;

    public static int edtUsername = 0x7f0a010c;

    public static int fabCancelConfirmLocation = 0x7f0a011a;

    public static int fabConfirmLocation = 0x7f0a011b;

    public static int fabCurrentLocation = 0x7f0a011c;

    public static int fabReport = 0x7f0a011d;

    public static int fabZoomIn = 0x7f0a011e;

    public static int fabZoomOut = 0x7f0a011f;

    public static int favImgIcon = 0x7f0a0122;

    public static int favStarIcon = 0x7f0a0123;

    public static int fav_popup = 0x7f0a0124;

    public static int floatingActionButton = 0x7f0a0134;

    public static int glHorizontalMiddle = 0x7f0a013c;

    public static int glVerticalTop = 0x7f0a013d;

    public static int groupBadgeCount = 0x7f0a0142;

    public static int groupStatus = 0x7f0a0143;

    public static int guideline = 0x7f0a0147;

    public static int guideline2 = 0x7f0a0148;

    public static int guideline3 = 0x7f0a0149;

    public static int guideline4 = 0x7f0a014a;

    public static int icCamera = 0x7f0a0154;

    public static int iconimage = 0x7f0a0159;

    public static int imageView = 0x7f0a015e;

    public static int imageView2 = 0x7f0a015f;

    public static int imageView3 = 0x7f0a0160;

    public static int imgAQIIcon = 0x7f0a0166;

    public static int imgCameraBanner = 0x7f0a0167;

    public static int imgEventThumbnail = 0x7f0a0168;

    public static int imgExpand = 0x7f0a0169;

    public static int imgIcon = 0x7f0a016a;

    public static int imgIconEvent = 0x7f0a016b;

    public static int imgIconGasStation = 0x7f0a016c;

    public static int imgProfile = 0x7f0a016d;

    public static int imgSituation = 0x7f0a016e;

    public static int imgView = 0x7f0a016f;

    public static int include2 = 0x7f0a0171;

    public static int include3 = 0x7f0a0172;

    public static int indicator = 0x7f0a0175;

    public static int ivIcon = 0x7f0a017d;

    public static int ivPin = 0x7f0a017e;

    public static int linearLayout = 0x7f0a018e;

    public static int llBlockAQI = 0x7f0a0191;

    public static int llBlockAQIs = 0x7f0a0192;

    public static int llBlockMapOption = 0x7f0a0193;

    public static int llBlockTrafficIndex = 0x7f0a0194;

    public static int llContentImgThumbnail = 0x7f0a0195;

    public static int mainContainer = 0x7f0a019d;

    public static int mapGLSurfaceView = 0x7f0a019e;

    public static int mapToggle = 0x7f0a019f;

    public static int materialCardView = 0x7f0a01a4;

    public static int mobile_navigation = 0x7f0a01df;

    public static int navMenu = 0x7f0a01ff;

    public static int navToggle = 0x7f0a0200;

    public static int navView = 0x7f0a0201;

    public static int nav_home = 0x7f0a0203;

    public static int progressBarDetailAQI = 0x7f0a0249;

    public static int rcvMyEvent = 0x7f0a024f;

    public static int recyclerView = 0x7f0a0251;

    public static int rlParent = 0x7f0a0259;

    public static int settings = 0x7f0a0279;

    public static int spViolence = 0x7f0a028d;

    public static int status1 = 0x7f0a02a4;

    public static int status2 = 0x7f0a02a5;

    public static int submenu = 0x7f0a02aa;

    public static int swipeContainer = 0x7f0a02ae;

    public static int tablayout = 0x7f0a02b1;

    public static int textView = 0x7f0a02c6;

    public static int textView2 = 0x7f0a02c7;

    public static int textView3 = 0x7f0a02c8;

    public static int toggleShowAQI = 0x7f0a02da;

    public static int toggleShowEvent = 0x7f0a02db;

    public static int toggleShowRain = 0x7f0a02dc;

    public static int toggleShowTraffic = 0x7f0a02dd;

    public static int toolbar = 0x7f0a02de;

    public static int tvAQI = 0x7f0a02ee;

    public static int tvAQILabel = 0x7f0a02ef;

    public static int tvAQIStatusText = 0x7f0a02f0;

    public static int tvAQITime = 0x7f0a02f1;

    public static int tvAQITitle = 0x7f0a02f2;

    public static int tvAQIValue = 0x7f0a02f3;

    public static int tvAboutSymeTecDesc = 0x7f0a02f4;

    public static int tvAqi = 0x7f0a02f5;

    public static int tvBSAddress = 0x7f0a02f6;

    public static int tvBSEventCountImg = 0x7f0a02f7;

    public static int tvBSFavDescription = 0x7f0a02f8;

    public static int tvBSFavTitle = 0x7f0a02f9;

    public static int tvBSGasStationAddr = 0x7f0a02fa;

    public static int tvBSGasStationTitle = 0x7f0a02fb;

    public static int tvBSLocation = 0x7f0a02fc;

    public static int tvBSPinDate = 0x7f0a02fd;

    public static int tvBSPinDescription = 0x7f0a02fe;

    public static int tvBSPinDescriptionLayout = 0x7f0a02ff;

    public static int tvBSPinTile = 0x7f0a0300;

    public static int tvBadgerNumber = 0x7f0a0301;

    public static int tvCO = 0x7f0a0302;

    public static int tvCOUnit = 0x7f0a0303;

    public static int tvCOValue = 0x7f0a0304;

    public static int tvCameraDetail = 0x7f0a0305;

    public static int tvCameraTitle = 0x7f0a0306;

    public static int tvContributor = 0x7f0a0307;

    public static int tvCopyright = 0x7f0a0308;

    public static int tvDate = 0x7f0a0309;

    public static int tvDateEnd = 0x7f0a030a;

    public static int tvDateStart = 0x7f0a030b;

    public static int tvDesc = 0x7f0a030c;

    public static int tvDescription = 0x7f0a030d;

    public static int tvEmail = 0x7f0a030e;

    public static int tvHeaderContributor = 0x7f0a030f;

    public static int tvLabelDateEnd = 0x7f0a0310;

    public static int tvLabelDateStart = 0x7f0a0311;

    public static int tvLabelDetailEN = 0x7f0a0312;

    public static int tvLabelDetailTH = 0x7f0a0313;

    public static int tvLabelName = 0x7f0a0314;

    public static int tvLabelNoData = 0x7f0a0315;

    public static int tvLabelOR = 0x7f0a0316;

    public static int tvLabelPassword = 0x7f0a0317;

    public static int tvLabelPasswordConfirm = 0x7f0a0318;

    public static int tvLabelSituationEN = 0x7f0a0319;

    public static int tvLabelSituationTH = 0x7f0a031a;

    public static int tvLabelStatus = 0x7f0a031b;

    public static int tvLabelType = 0x7f0a031c;

    public static int tvLabelUsername = 0x7f0a031d;

    public static int tvLabelViolence = 0x7f0a031e;

    public static int tvNO2 = 0x7f0a031f;

    public static int tvNO2Unit = 0x7f0a0320;

    public static int tvNO2Value = 0x7f0a0321;

    public static int tvO3 = 0x7f0a0322;

    public static int tvO3Unit = 0x7f0a0323;

    public static int tvO3Value = 0x7f0a0324;

    public static int tvPDPASubTitle = 0x7f0a0325;

    public static int tvPDPATitle = 0x7f0a0326;

    public static int tvPM10 = 0x7f0a0327;

    public static int tvPM10Unit = 0x7f0a0328;

    public static int tvPM10Value = 0x7f0a0329;

    public static int tvPM25 = 0x7f0a032a;

    public static int tvPM25Unit = 0x7f0a032b;

    public static int tvPM25Value = 0x7f0a032c;

    public static int tvSO2 = 0x7f0a032d;

    public static int tvSO2Unit = 0x7f0a032e;

    public static int tvSO2Value = 0x7f0a032f;

    public static int tvSpeed = 0x7f0a0330;

    public static int tvSpeedLabel = 0x7f0a0331;

    public static int tvTabName = 0x7f0a0332;

    public static int tvTitle = 0x7f0a0333;

    public static int tvTrafficIndex = 0x7f0a0334;

    public static int tvTrafficIndexLabel = 0x7f0a0335;

    public static int tvType = 0x7f0a0336;

    public static int tvUsername = 0x7f0a0337;

    public static int username_container = 0x7f0a0342;

    public static int vLine = 0x7f0a0343;

    public static int view = 0x7f0a0347;

    public static int view2 = 0x7f0a0348;

    public static int viewPager = 0x7f0a0349;

    public static int viewpager = 0x7f0a0351;

    public static int wvRegisterSocial = 0x7f0a0360;

    private id() {}
  }

  public static final class layout {
    public static int activity_about = 0x7f0d001c;

    public static int activity_camera = 0x7f0d001d;

    public static int activity_login = 0x7f0d001e;

    public static int activity_main = 0x7f0d001f;

    public static int activity_register_social = 0x7f0d0021;

    public static int activity_report = 0x7f0d0022;

    public static int activity_settings = 0x7f0d0023;

    public static int activity_sign_up = 0x7f0d0024;

    public static int activity_view_image = 0x7f0d0025;

    public static int base_activity_main = 0x7f0d0027;

    public static int base_app_toolbar = 0x7f0d0028;

    public static int content_main = 0x7f0d0030;

    public static int dialog_loading = 0x7f0d0041;

    public static int dialog_pdpa = 0x7f0d0042;

    public static int fragment_feed_event = 0x7f0d0045;

    public static int fragment_home = 0x7f0d0046;

    public static int fragment_image = 0x7f0d0047;

    public static int item_event_type = 0x7f0d004b;

    public static int item_my_event = 0x7f0d004c;

    public static int item_nav_header = 0x7f0d004d;

    public static int item_nav_submenu = 0x7f0d004e;

    public static int nav_header_main = 0x7f0d0098;

    public static int view_aqi = 0x7f0d00c6;

    public static int view_bottom_sheet_address = 0x7f0d00c7;

    public static int view_bottom_sheet_favorite = 0x7f0d00c8;

    public static int view_bottom_sheet_fill_password = 0x7f0d00c9;

    public static int view_bottom_sheet_info_aqi = 0x7f0d00ca;

    public static int view_bottom_sheet_info_event = 0x7f0d00cb;

    public static int view_bottom_sheet_info_gas_station = 0x7f0d00cc;

    public static int view_dialog_event_type = 0x7f0d00cd;

    public static int view_fav_pin = 0x7f0d00ce;

    public static int view_pin_air4thai = 0x7f0d00cf;

    public static int view_pin_cn = 0x7f0d00d0;

    public static int view_speed = 0x7f0d00d1;

    public static int view_tab = 0x7f0d00d2;

    public static int view_traffic_index = 0x7f0d00d3;

    private layout() {}
  }

  public static final class menu {
    public static int activity_main_drawer = 0x7f0f0000;

    public static int menu_item_camera_activity = 0x7f0f0001;

    private menu() {}
  }

  public static final class navigation {
    public static int mobile_navigation = 0x7f100000;

    private navigation() {}
  }

  public static final class string {
    public static int PREF_FIREBASE_TOKEN = 0x7f130000;

    public static int PREF_INSTANCE_CURRENT_USER_LAT = 0x7f130001;

    public static int PREF_INSTANCE_CURRENT_USER_LON = 0x7f130002;

    public static int PREF_INSTANCE_LAT = 0x7f130003;

    public static int PREF_INSTANCE_LON = 0x7f130004;

    public static int PREF_INSTANCE_ZOOM = 0x7f130005;

    public static int PREF_IS_ACCEPT_PDPA = 0x7f130006;

    public static int PREF_IS_CLICK_ITEM_FEED_EVENT = 0x7f130007;

    public static int PREF_IS_FIRST_APP_RAN = 0x7f130008;

    public static int PREF_MAIN_ACTIVITY_BADGE_COUNT = 0x7f130009;

    public static int PREF_MAIN_ACTIVITY_TAB_INDEX = 0x7f13000a;

    public static int PREF_MAP_IS_TRACKING = 0x7f13000b;

    public static int PREF_MAP_MODE = 0x7f13000c;

    public static int PREF_SETTING_APP_LANGUAGE = 0x7f13000d;

    public static int PREF_SETTING_APP_START_TIME_STAMP = 0x7f13000e;

    public static int PREF_SETTING_IS_SHOW_AQI = 0x7f13000f;

    public static int PREF_SETTING_IS_SHOW_CAMERA = 0x7f130010;

    public static int PREF_SETTING_IS_SHOW_EVENT = 0x7f130011;

    public static int PREF_SETTING_IS_SHOW_GAS_STATION = 0x7f130012;

    public static int PREF_SETTING_IS_SHOW_NAME_PLACE_FAVORITES = 0x7f130013;

    public static int PREF_SETTING_IS_SHOW_PARKING = 0x7f130014;

    public static int PREF_SETTING_IS_SHOW_PLACE_FAVORITES = 0x7f130015;

    public static int PREF_SETTING_IS_SHOW_PM25_LAYER = 0x7f130016;

    public static int PREF_SETTING_IS_SHOW_RAIN_RADAR_BKK_LAYER = 0x7f130017;

    public static int PREF_SETTING_IS_SHOW_TRAFFIC = 0x7f130018;

    public static int PREF_SETTING_SHOW_GAS_STATION_LEVEL = 0x7f130019;

    public static int PREF_SETTING_SHOW_PARKING_LEVEL = 0x7f13001a;

    public static int PREF_SETTING_SHOW_TAG_LEVEL = 0x7f13001b;

    public static int PREF_SETTING_TYPE_AQI = 0x7f13001c;

    public static int about_activity_content_1 = 0x7f130038;

    public static int about_activity_content_2 = 0x7f130039;

    public static int about_activity_content_3 = 0x7f13003a;

    public static int about_activity_content_copyright = 0x7f13003b;

    public static int about_activity_title_bar = 0x7f13003c;

    public static int account = 0x7f13003d;

    public static int app_id = 0x7f13003f;

    public static int app_name = 0x7f130040;

    public static int aqi_air4th_status_1 = 0x7f130042;

    public static int aqi_air4th_status_2 = 0x7f130043;

    public static int aqi_air4th_status_3 = 0x7f130044;

    public static int aqi_air4th_status_4 = 0x7f130045;

    public static int aqi_air4th_status_5 = 0x7f130046;

    public static int aqi_cn_status_1 = 0x7f130047;

    public static int aqi_cn_status_2 = 0x7f130048;

    public static int aqi_cn_status_3 = 0x7f130049;

    public static int aqi_cn_status_4 = 0x7f13004a;

    public static int aqi_cn_status_5 = 0x7f13004b;

    public static int aqi_cn_status_6 = 0x7f13004c;

    public static int are_you_sure_to_logout = 0x7f13004d;

    public static int base_navigation_activity_anonymous_user = 0x7f13004e;

    public static int by = 0x7f130055;

    public static int cancel = 0x7f13005d;

    public static int channel_description = 0x7f13005e;

    public static int channel_name = 0x7f13005f;

    public static int choose_from_gallery = 0x7f130063;

    public static int co = 0x7f130065;

    public static int com_crashlytics_android_build_id = 0x7f130066;

    public static int dialog_pdpa_button_accept = 0x7f130092;

    public static int dialog_pdpa_button_not_accept = 0x7f130093;

    public static int dialog_pdpa_sub_title = 0x7f130094;

    public static int dialog_pdpa_text_checkbox = 0x7f130095;

    public static int dialog_pdpa_title = 0x7f130096;

    public static int feed_event_activity_title_bar_any_acc = 0x7f1300a0;

    public static int feed_event_activity_title_bar_current_acc = 0x7f1300a1;

    public static int home_fragment_cancel_confirm_location = 0x7f1300a3;

    public static int home_fragment_choose_location = 0x7f1300a4;

    public static int home_fragment_confirm_location = 0x7f1300a5;

    public static int home_fragment_report = 0x7f1300a6;

    public static int loading_progress_text = 0x7f1300a9;

    public static int login_activity_create_new_account = 0x7f1300aa;

    public static int login_activity_forget_password = 0x7f1300ab;

    public static int login_activity_log_in_with_facebook = 0x7f1300ac;

    public static int login_activity_login = 0x7f1300ad;

    public static int login_activity_or = 0x7f1300ae;

    public static int login_activity_password = 0x7f1300af;

    public static int login_activity_title_bar = 0x7f1300b0;

    public static int login_activity_username = 0x7f1300b1;

    public static int logout = 0x7f1300b2;

    public static int main_activity_tab_feed = 0x7f1300c3;

    public static int main_activity_tab_map = 0x7f1300c4;

    public static int map_default_lat = 0x7f1300c5;

    public static int map_default_lon = 0x7f1300c6;

    public static int menu_item_camera_activity_share = 0x7f130105;

    public static int menu_item_camera_activity_share_using = 0x7f130106;

    public static int nav_header_desc = 0x7f130148;

    public static int nav_header_subtitle = 0x7f130149;

    public static int nav_header_title = 0x7f13014a;

    public static int navigation_drawer_close = 0x7f13014b;

    public static int navigation_drawer_open = 0x7f13014c;

    public static int no = 0x7f13014d;

    public static int no2 = 0x7f13014e;

    public static int no_data = 0x7f13014f;

    public static int o3 = 0x7f130151;

    public static int of = 0x7f130152;

    public static int ok = 0x7f130153;

    public static int open_gps_setting = 0x7f130154;

    public static int password = 0x7f130155;

    public static int pdpa_synera_privacy_link = 0x7f13015b;

    public static int pdpa_synera_privacy_text_link = 0x7f13015c;

    public static int pdpa_synera_term_link = 0x7f13015d;

    public static int pdpa_synera_term_text_link = 0x7f13015e;

    public static int please_fill_password_again = 0x7f13015f;

    public static int pm10 = 0x7f130160;

    public static int pm25 = 0x7f130161;

    public static int ppb = 0x7f130162;

    public static int ppm = 0x7f130163;

    public static int province_bangkok = 0x7f130165;

    public static int report_activity_choose_type = 0x7f130166;

    public static int report_activity_detail_en = 0x7f130167;

    public static int report_activity_detail_th = 0x7f130168;

    public static int report_activity_end_date = 0x7f130169;

    public static int report_activity_hint_description_detail = 0x7f13016a;

    public static int report_activity_hint_title = 0x7f13016b;

    public static int report_activity_report = 0x7f13016c;

    public static int report_activity_report_fail = 0x7f13016d;

    public static int report_activity_report_success = 0x7f13016e;

    public static int report_activity_start_date = 0x7f13016f;

    public static int report_activity_status = 0x7f130170;

    public static int report_activity_status_ended = 0x7f130171;

    public static int report_activity_status_in_progress = 0x7f130172;

    public static int report_activity_title_bar = 0x7f130173;

    public static int report_activity_topic_en = 0x7f130174;

    public static int report_activity_topic_th = 0x7f130175;

    public static int report_activity_type = 0x7f130176;

    public static int report_activity_violence = 0x7f130177;

    public static int searching_location = 0x7f13017a;

    public static int settings_activity_app_language = 0x7f13017d;

    public static int settings_activity_show_gas_station = 0x7f13017e;

    public static int settings_activity_show_gas_station_at_dialog_title = 0x7f13017f;

    public static int settings_activity_show_gas_station_desc = 0x7f130180;

    public static int settings_activity_show_name_place_favorites = 0x7f130181;

    public static int settings_activity_show_name_place_favorites_desc = 0x7f130182;

    public static int settings_activity_show_parking = 0x7f130183;

    public static int settings_activity_show_parking_desc = 0x7f130184;

    public static int settings_activity_show_place_favorites = 0x7f130185;

    public static int settings_activity_show_place_favorites_desc = 0x7f130186;

    public static int settings_activity_show_rain_radar_bkk_layer = 0x7f130187;

    public static int settings_activity_show_rain_radar_bkk_layer_desc = 0x7f130188;

    public static int settings_activity_show_tag_at = 0x7f130189;

    public static int settings_activity_title_bar = 0x7f13018a;

    public static int settings_activity_type_aqi = 0x7f13018b;

    public static int sign_up_activity_confirm_password = 0x7f13018e;

    public static int sign_up_activity_password = 0x7f13018f;

    public static int sign_up_activity_title_bar = 0x7f130190;

    public static int sign_up_activity_username = 0x7f130191;

    public static int so2 = 0x7f130192;

    public static int take_photo = 0x7f130195;

    public static int toast_exeption = 0x7f130196;

    public static int toast_incorrect_location = 0x7f130197;

    public static int toast_logged_out = 0x7f130198;

    public static int toast_login_fail = 0x7f130199;

    public static int toast_please_connect_internet = 0x7f13019a;

    public static int toast_please_fill_password = 0x7f13019b;

    public static int toast_please_fill_title_en = 0x7f13019c;

    public static int toast_please_fill_title_th = 0x7f13019d;

    public static int toast_please_fill_username = 0x7f13019e;

    public static int toast_please_log_in_again = 0x7f13019f;

    public static int ug_m3 = 0x7f1301a8;

    public static int unit_km_per_hr = 0x7f1301a9;

    public static int yes = 0x7f1301ac;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f14000b;

    public static int AppTheme_AppBarOverlay = 0x7f14000c;

    public static int AppTheme_NoActionBar = 0x7f14000d;

    public static int AppTheme_PopupOverlay = 0x7f14000e;

    public static int ButtonFlatMap = 0x7f140124;

    public static int ButtonToggle = 0x7f140125;

    public static int EditTextStyle1 = 0x7f140129;

    public static int TextPrimary14 = 0x7f140246;

    public static int TextPrimary16 = 0x7f140247;

    public static int TextPrimary18 = 0x7f140248;

    public static int TextSecond10 = 0x7f140249;

    public static int TextSecond12 = 0x7f14024a;

    public static int TextSecond14 = 0x7f14024b;

    public static int TextSecond16 = 0x7f14024c;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 0x7f160002;

    public static int provider_paths = 0x7f160003;

    public static int settings_app = 0x7f160004;

    private xml() {}
  }
}
