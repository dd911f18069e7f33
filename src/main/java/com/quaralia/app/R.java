package com.quaralia.app;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_android_gms_fonts_certs = 0x7f030000;

    public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;

    public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;

    public static int preloaded_fonts = 0x7f030004;
  }

  public static final class color {
    private color() {}

    public static int attendanceColor = 0x7f06001d;

    public static int black = 0x7f060027;

    public static int blue = 0x7f060028;

    public static int blueLight = 0x7f060029;

    public static int cardBorderColor = 0x7f060038;

    public static int cardColor = 0x7f060039;

    public static int chip_selected_bg = 0x7f06003e;

    public static int chip_selected_stroke = 0x7f06003f;

    public static int chip_selected_text = 0x7f060040;

    public static int chip_unselected_bg = 0x7f060041;

    public static int chip_unselected_stroke = 0x7f060042;

    public static int chip_unselected_text = 0x7f060043;

    public static int coursePrimary = 0x7f06004f;

    public static int darkYellow = 0x7f060050;

    public static int darkYellowLight = 0x7f060051;

    public static int gray_200 = 0x7f060087;

    public static int gray_600 = 0x7f060088;

    public static int green = 0x7f060089;

    public static int greenLight = 0x7f06008a;

    public static int green_500 = 0x7f06008b;

    public static int green_600 = 0x7f06008c;

    public static int ic_launcher_background = 0x7f06008f;

    public static int magenta = 0x7f0602ee;

    public static int magentaLight = 0x7f0602ef;

    public static int orangeCourse = 0x7f0603cd;

    public static int primary = 0x7f0603ce;

    public static int primaryDark = 0x7f0603cf;

    public static int purple = 0x7f0603d8;

    public static int purpleLight = 0x7f0603d9;

    public static int purple_100 = 0x7f0603da;

    public static int purple_200 = 0x7f0603db;

    public static int purple_500 = 0x7f0603dc;

    public static int purple_700 = 0x7f0603dd;

    public static int purple_800 = 0x7f0603de;

    public static int red = 0x7f0603df;

    public static int redLight = 0x7f0603e0;

    public static int skyBlue = 0x7f0603e7;

    public static int skyBlueLight = 0x7f0603e8;

    public static int teal_200 = 0x7f0603ef;

    public static int teal_700 = 0x7f0603f0;

    public static int toolbar_line = 0x7f0603f1;

    public static int txtColor = 0x7f0603f4;

    public static int txtColorLight = 0x7f0603f5;

    public static int white = 0x7f0603f6;

    public static int yellow = 0x7f0603f7;
  }

  public static final class drawable {
    private drawable() {}

    public static int banner = 0x7f080084;

    public static int bg_course_gradient = 0x7f080085;

    public static int bg_dashed = 0x7f080086;

    public static int bg_gradient = 0x7f080087;

    public static int bg_otp_box = 0x7f080088;

    public static int bottom_nav_color_state = 0x7f080089;

    public static int bottom_rounded_background = 0x7f08008a;

    public static int card_l_t_gradient = 0x7f080093;

    public static int card_t_b_gradient = 0x7f080094;

    public static int circle_selected = 0x7f080095;

    public static int circle_unselected = 0x7f080096;

    public static int gif_loading = 0x7f080100;

    public static int gif_logo = 0x7f080101;

    public static int ic_add = 0x7f080104;

    public static int ic_announcement = 0x7f080105;

    public static int ic_attendance = 0x7f080107;

    public static int ic_back_btn = 0x7f080108;

    public static int ic_birthday = 0x7f080109;

    public static int ic_bookmark = 0x7f08010a;

    public static int ic_calendar = 0x7f08010b;

    public static int ic_call = 0x7f08010c;

    public static int ic_course = 0x7f080115;

    public static int ic_cross = 0x7f080116;

    public static int ic_delete = 0x7f080117;

    public static int ic_document = 0x7f080118;

    public static int ic_edit = 0x7f080119;

    public static int ic_email = 0x7f08011a;

    public static int ic_exam = 0x7f08011b;

    public static int ic_eye = 0x7f08011e;

    public static int ic_faculty = 0x7f08011f;

    public static int ic_fee = 0x7f080120;

    public static int ic_homework = 0x7f080121;

    public static int ic_image = 0x7f080122;

    public static int ic_launcher_background = 0x7f080124;

    public static int ic_launcher_foreground = 0x7f080125;

    public static int ic_lecture = 0x7f080126;

    public static int ic_library = 0x7f080127;

    public static int ic_location = 0x7f080128;

    public static int ic_lock = 0x7f080129;

    public static int ic_logout = 0x7f08012a;

    public static int ic_map = 0x7f08012e;

    public static int ic_message = 0x7f08012f;

    public static int ic_minus = 0x7f080130;

    public static int ic_notice = 0x7f080136;

    public static int ic_number = 0x7f080137;

    public static int ic_password = 0x7f080138;

    public static int ic_premium = 0x7f080139;

    public static int ic_qualification = 0x7f08013a;

    public static int ic_right_arrow = 0x7f08013b;

    public static int ic_search = 0x7f08013c;

    public static int ic_send = 0x7f08013e;

    public static int ic_star = 0x7f08013f;

    public static int ic_student = 0x7f080140;

    public static int ic_study_materials = 0x7f080141;

    public static int ic_term = 0x7f080142;

    public static int ic_tick = 0x7f080143;

    public static int ic_user = 0x7f080144;

    public static int img_dot = 0x7f080145;

    public static int img_google_login = 0x7f080146;

    public static int img_left_arrow = 0x7f080147;

    public static int img_no_birthday = 0x7f080148;

    public static int img_no_course = 0x7f080149;

    public static int img_no_exam = 0x7f08014a;

    public static int img_no_homework = 0x7f08014b;

    public static int img_no_notice = 0x7f08014c;

    public static int img_right_arrow = 0x7f08014d;

    public static int img_upload = 0x7f08014e;

    public static int intro_user_goal = 0x7f08014f;

    public static int iv_close = 0x7f080150;

    public static int iv_distance = 0x7f080151;

    public static int iv_experince = 0x7f080152;

    public static int iv_filter = 0x7f080153;

    public static int iv_offline = 0x7f080154;

    public static int iv_point = 0x7f080155;

    public static int iv_profile = 0x7f080156;

    public static int iv_pyq = 0x7f080157;

    public static int iv_rating = 0x7f080158;

    public static int iv_transport = 0x7f080159;

    public static int iv_true = 0x7f08015a;

    public static int iv_user = 0x7f08015b;

    public static int logo = 0x7f08015c;

    public static int logo_gif = 0x7f08015d;

    public static int menu_batch = 0x7f080174;

    public static int menu_channel = 0x7f080175;

    public static int menu_clock = 0x7f080176;

    public static int menu_download = 0x7f080177;

    public static int menu_home = 0x7f080178;

    public static int menu_info = 0x7f080179;

    public static int menu_menu = 0x7f08017a;

    public static int menu_notification = 0x7f08017b;

    public static int menu_profile = 0x7f08017c;

    public static int menu_timetable = 0x7f08017d;

    public static int menu_user = 0x7f08017e;

    public static int play_button = 0x7f0801b2;

    public static int roll = 0x7f0801b3;

    public static int rounded_button = 0x7f0801b4;

    public static int s_m_facebook = 0x7f0801b5;

    public static int s_m_instagram = 0x7f0801b6;

    public static int s_m_message = 0x7f0801b7;

    public static int s_m_whatsapp = 0x7f0801b8;

    public static int s_m_youtube = 0x7f0801b9;

    public static int thumbnail = 0x7f0801bb;

    public static int trusted_user = 0x7f0801be;

    public static int view_round = 0x7f0801bf;
  }

  public static final class font {
    private font() {}

    public static int lexend = 0x7f090000;

    public static int lexend_bold = 0x7f090001;

    public static int lexend_medium = 0x7f090002;

    public static int lexend_semibold = 0x7f090003;
  }

  public static final class id {
    private id() {}

    public static int a = 0x7f0a000e;

    public static int aCard = 0x7f0a000f;

    public static int aDot = 0x7f0a0010;

    public static int absentBtn = 0x7f0a0012;

    public static int absentRecycler = 0x7f0a0013;

    public static int absentStudentTV = 0x7f0a0014;

    public static int absentTV = 0x7f0a0015;

    public static int academicsRecycler = 0x7f0a0016;

    public static int addBtn = 0x7f0a0050;

    public static int address = 0x7f0a0051;

    public static int addressTV = 0x7f0a0052;

    public static int adminNameTV = 0x7f0a0055;

    public static int allBtn = 0x7f0a005a;

    public static int amount = 0x7f0a005d;

    public static int announcementRecycler = 0x7f0a0060;

    public static int attachmentTV = 0x7f0a0066;

    public static int attendanceBtn = 0x7f0a0067;

    public static int attendanceCard = 0x7f0a0068;

    public static int attendanceRecycler = 0x7f0a0069;

    public static int attendanceToggle = 0x7f0a006a;

    public static int backBtn = 0x7f0a0073;

    public static int backBtn2 = 0x7f0a0074;

    public static int bannerImageIV = 0x7f0a0076;

    public static int batchNameTV = 0x7f0a0079;

    public static int bbarLine = 0x7f0a007a;

    public static int birthdayContainer = 0x7f0a007f;

    public static int birthdayNo = 0x7f0a0080;

    public static int birthdayRecycler = 0x7f0a0081;

    public static int birthdayTV = 0x7f0a0082;

    public static int board = 0x7f0a0084;

    public static int boardET = 0x7f0a0085;

    public static int boardTV = 0x7f0a0086;

    public static int bottom = 0x7f0a0087;

    public static int bottomBar = 0x7f0a0088;

    public static int bottomDivider = 0x7f0a0089;

    public static int bottomLine = 0x7f0a008a;

    public static int btnAll = 0x7f0a0094;

    public static int btnClear = 0x7f0a0095;

    public static int btnExcellent = 0x7f0a0096;

    public static int btnFree = 0x7f0a0097;

    public static int btnMyClass = 0x7f0a0098;

    public static int btnPaid = 0x7f0a0099;

    public static int buyBtn = 0x7f0a009b;

    public static int buyBtnTV = 0x7f0a009c;

    public static int calendarRecyclerView = 0x7f0a009e;

    public static int callBtn = 0x7f0a009f;

    public static int cancelBtn = 0x7f0a00a1;

    public static int card = 0x7f0a00a3;

    public static int cardContainerRecycler = 0x7f0a00a4;

    public static int cardContainerTV = 0x7f0a00a5;

    public static int cardText = 0x7f0a00a6;

    public static int cardViewDay = 0x7f0a00a7;

    public static int cbscBtn = 0x7f0a00a9;

    public static int channelDescTV = 0x7f0a00b2;

    public static int channelFollowRecycler = 0x7f0a00b3;

    public static int channelFollowerCountTV = 0x7f0a00b4;

    public static int channelImage = 0x7f0a00b5;

    public static int channelLogo = 0x7f0a00b6;

    public static int channelMessageCountTV = 0x7f0a00b7;

    public static int channelNameTV = 0x7f0a00b8;

    public static int channelRandomRecycler = 0x7f0a00b9;

    public static int channelSearchET = 0x7f0a00ba;

    public static int channelSearchRecycler = 0x7f0a00bb;

    public static int channelTimeTV = 0x7f0a00bc;

    public static int channelTypeTV = 0x7f0a00bd;

    public static int chatRecycler = 0x7f0a00be;

    public static int chipAll = 0x7f0a00c1;

    public static int chipCompleted = 0x7f0a00c2;

    public static int chipDriver = 0x7f0a00c3;

    public static int chipEmployee = 0x7f0a00c4;

    public static int chipManagement = 0x7f0a00c5;

    public static int chipOngoing = 0x7f0a00c6;

    public static int chipOther = 0x7f0a00c7;

    public static int chipTeacher = 0x7f0a00c8;

    public static int chipUpcoming = 0x7f0a00c9;

    public static int city = 0x7f0a00cc;

    public static int cityTV = 0x7f0a00cd;

    public static int classBadge = 0x7f0a00ce;

    public static int classContainer = 0x7f0a00cf;

    public static int classLayout = 0x7f0a00d0;

    public static int className = 0x7f0a00d1;

    public static int classNameTV = 0x7f0a00d2;

    public static int classRankTV = 0x7f0a00d3;

    public static int classSpinner = 0x7f0a00d4;

    public static int classTV = 0x7f0a00d5;

    public static int classesCard = 0x7f0a00d6;

    public static int classesRecycler = 0x7f0a00d7;

    public static int classroomRecycler = 0x7f0a00d8;

    public static int closeBtn = 0x7f0a00dd;

    public static int coachingRecycler = 0x7f0a00df;

    public static int coachingSearchRecycler = 0x7f0a00e0;

    public static int coachingTab = 0x7f0a00e1;

    public static int collegeAddressTV = 0x7f0a00e3;

    public static int collegeCodeTV = 0x7f0a00e4;

    public static int collegeDistanceTV = 0x7f0a00e5;

    public static int collegeHomeContainer = 0x7f0a00e6;

    public static int collegeImage = 0x7f0a00e7;

    public static int collegeLocation = 0x7f0a00e8;

    public static int collegeLogo = 0x7f0a00e9;

    public static int collegeNameTV = 0x7f0a00ea;

    public static int collegeNearYouRecycler = 0x7f0a00eb;

    public static int collegeNearYouTV = 0x7f0a00ec;

    public static int collegeRecyclerView = 0x7f0a00ed;

    public static int collegeSearchRecycler = 0x7f0a00ee;

    public static int collegeTab = 0x7f0a00ef;

    public static int college_code = 0x7f0a00f0;

    public static int colorDot = 0x7f0a00f2;

    public static int completeBtn = 0x7f0a00f5;

    public static int confirmPasswordET = 0x7f0a00f7;

    public static int courseCard = 0x7f0a0103;

    public static int courseContentTV = 0x7f0a0104;

    public static int courseDesc = 0x7f0a0105;

    public static int courseImage = 0x7f0a0106;

    public static int courseLogo = 0x7f0a0107;

    public static int courseName = 0x7f0a0108;

    public static int courseName2TV = 0x7f0a0109;

    public static int courseNameTV = 0x7f0a010a;

    public static int coursePriceTV = 0x7f0a010b;

    public static int courseRecycler = 0x7f0a010c;

    public static int courseRecyclerView = 0x7f0a010d;

    public static int courseTab = 0x7f0a010e;

    public static int cr = 0x7f0a010f;

    public static int createdAtTV = 0x7f0a0111;

    public static int createdTV = 0x7f0a0112;

    public static int currentPasswordET = 0x7f0a0113;

    public static int dashboardBtn = 0x7f0a011b;

    public static int dateSelection = 0x7f0a011c;

    public static int dateTV = 0x7f0a011d;

    public static int dayCell = 0x7f0a011f;

    public static int dayTV = 0x7f0a0120;

    public static int deleteBtn = 0x7f0a0125;

    public static int departmentRecyclerView = 0x7f0a0127;

    public static int departmentTV = 0x7f0a0128;

    public static int descTV = 0x7f0a012a;

    public static int descriptionET = 0x7f0a012b;

    public static int descriptionEt = 0x7f0a012c;

    public static int descriptionTV = 0x7f0a012d;

    public static int detailsContainer = 0x7f0a0133;

    public static int discountPriceTV = 0x7f0a013b;

    public static int dismissBtn = 0x7f0a013d;

    public static int distanceTV = 0x7f0a013e;

    public static int distance_card = 0x7f0a013f;

    public static int district = 0x7f0a0140;

    public static int districtCourseRecycler = 0x7f0a0141;

    public static int districtCourseTV = 0x7f0a0142;

    public static int districtTV = 0x7f0a0143;

    public static int diveder = 0x7f0a0144;

    public static int docIcon = 0x7f0a0145;

    public static int documentCard = 0x7f0a0146;

    public static int documentContainer = 0x7f0a0147;

    public static int documentIcon = 0x7f0a0148;

    public static int documentNameTV = 0x7f0a0149;

    public static int documentRecycler = 0x7f0a014a;

    public static int documentSizeTV = 0x7f0a014b;

    public static int dotV = 0x7f0a014c;

    public static int downloadBtn = 0x7f0a014d;

    public static int driverImage = 0x7f0a0156;

    public static int dueDate = 0x7f0a015b;

    public static int dueFeeTV = 0x7f0a015c;

    public static int durationTV = 0x7f0a015d;

    public static int editBtn = 0x7f0a0163;

    public static int editBtn2 = 0x7f0a0164;

    public static int emailET = 0x7f0a0168;

    public static int emailError = 0x7f0a0169;

    public static int emailTV = 0x7f0a016a;

    public static int employeeTv = 0x7f0a016c;

    public static int enabled_selected = 0x7f0a016d;

    public static int enrollBtn = 0x7f0a0170;

    public static int ep = 0x7f0a0174;

    public static int eventNameTV = 0x7f0a0176;

    public static int eventRoomTV = 0x7f0a0177;

    public static int eventTimeTV = 0x7f0a0178;

    public static int eventTypeTV = 0x7f0a0179;

    public static int examBtn = 0x7f0a017a;

    public static int examCard = 0x7f0a017b;

    public static int examFilterGroup = 0x7f0a017c;

    public static int examMeta = 0x7f0a017d;

    public static int examName = 0x7f0a017e;

    public static int examNameTV = 0x7f0a017f;

    public static int examRecycler = 0x7f0a0180;

    public static int examStatus = 0x7f0a0181;

    public static int examStatusTV = 0x7f0a0182;

    public static int examType = 0x7f0a0183;

    public static int experienceTV = 0x7f0a01bb;

    public static int expertTV = 0x7f0a01bc;

    public static int expiryDateCard = 0x7f0a01bd;

    public static int expiryDateTV = 0x7f0a01be;

    public static int facebookBtn = 0x7f0a01c0;

    public static int facultyTV = 0x7f0a01c1;

    public static int fatherName = 0x7f0a01c3;

    public static int feeName = 0x7f0a01c4;

    public static int feeNameTv = 0x7f0a01c5;

    public static int feePercentageTv = 0x7f0a01c6;

    public static int feeRecycler = 0x7f0a01c7;

    public static int feeStatusTv = 0x7f0a01c8;

    public static int fileName = 0x7f0a01c9;

    public static int fileSize = 0x7f0a01ca;

    public static int filesRecyclerView = 0x7f0a01cb;

    public static int filterContainer = 0x7f0a01d0;

    public static int findBtn = 0x7f0a01d1;

    public static int firstTV = 0x7f0a01d2;

    public static int firstTitleTV = 0x7f0a01d3;

    public static int flexboxRecents = 0x7f0a01df;

    public static int followBtn = 0x7f0a01e2;

    public static int followersTV = 0x7f0a01e3;

    public static int followup = 0x7f0a01e4;

    public static int footer = 0x7f0a01e5;

    public static int forgetPassword = 0x7f0a01e7;

    public static int forwardBtn = 0x7f0a01e8;

    public static int fragment_container = 0x7f0a01e9;

    public static int frameLayout = 0x7f0a01eb;

    public static int friBtn = 0x7f0a01ec;

    public static int galleryCard = 0x7f0a01f0;

    public static int galleryImage = 0x7f0a01f1;

    public static int galleryRecyclerView = 0x7f0a01f2;

    public static int getMobileET = 0x7f0a01f3;

    public static int getOtpBtn = 0x7f0a01f4;

    public static int historyBtn = 0x7f0a0202;

    public static int homeImage = 0x7f0a0205;

    public static int homeworkRecycler = 0x7f0a0206;

    public static int i = 0x7f0a020a;

    public static int iconIV = 0x7f0a020c;

    public static int iconIV2 = 0x7f0a020d;

    public static int image = 0x7f0a0213;

    public static int imageBtn = 0x7f0a0214;

    public static int imageLogo = 0x7f0a0215;

    public static int imagePreview = 0x7f0a0216;

    public static int imageSlider = 0x7f0a0217;

    public static int imageV = 0x7f0a0218;

    public static int imageView = 0x7f0a0219;

    public static int imp = 0x7f0a021b;

    public static int impPercentageTV = 0x7f0a021c;

    public static int increaseTV = 0x7f0a021e;

    public static int indicator1 = 0x7f0a0220;

    public static int indicator2 = 0x7f0a0221;

    public static int indicator3 = 0x7f0a0222;

    public static int infoBtn = 0x7f0a0224;

    public static int innerCardContainer = 0x7f0a0225;

    public static int instagramBtn = 0x7f0a0226;

    public static int interestedRecycler = 0x7f0a0227;

    public static int isFollowTV = 0x7f0a022a;

    public static int item_slider_cover = 0x7f0a022d;

    public static int landmark = 0x7f0a0232;

    public static int landmarkTV = 0x7f0a0233;

    public static int leaveBtn = 0x7f0a0235;

    public static int leftArrow = 0x7f0a0237;

    public static int linearLayout = 0x7f0a023e;

    public static int locationLayout = 0x7f0a0242;

    public static int locationTV = 0x7f0a0243;

    public static int lockBtn = 0x7f0a0244;

    public static int loginBtn = 0x7f0a0245;

    public static int loginCard = 0x7f0a0246;

    public static int logo = 0x7f0a0247;

    public static int logoutBtn = 0x7f0a0248;

    public static int logoutBtn2 = 0x7f0a0249;

    public static int main = 0x7f0a024b;

    public static int mainContainer = 0x7f0a024c;

    public static int managementRecycler = 0x7f0a024d;

    public static int managementTv = 0x7f0a024e;

    public static int mapBtn = 0x7f0a024f;

    public static int markAllBtn = 0x7f0a0250;

    public static int materialCard = 0x7f0a0257;

    public static int menu_batches = 0x7f0a026d;

    public static int menu_channel = 0x7f0a026f;

    public static int menu_home = 0x7f0a0270;

    public static int menu_profile = 0x7f0a0271;

    public static int message = 0x7f0a0273;

    public static int messageBtn = 0x7f0a0274;

    public static int messageCard = 0x7f0a0275;

    public static int messageET = 0x7f0a0276;

    public static int messageImage = 0x7f0a0277;

    public static int messageRecycler = 0x7f0a0278;

    public static int messageTV = 0x7f0a0279;

    public static int messageTimeTV = 0x7f0a027a;

    public static int mobileNoTV = 0x7f0a027d;

    public static int mobileNumberTV = 0x7f0a027e;

    public static int monBtn = 0x7f0a027f;

    public static int month12Btn = 0x7f0a0280;

    public static int month1Btn = 0x7f0a0281;

    public static int month3Btn = 0x7f0a0282;

    public static int month6Btn = 0x7f0a0283;

    public static int monthTV = 0x7f0a0284;

    public static int monthTitle = 0x7f0a0285;

    public static int myBatchBtn = 0x7f0a02a4;

    public static int myBatchCard1 = 0x7f0a02a5;

    public static int myBatchCard2 = 0x7f0a02a6;

    public static int myBatchTV = 0x7f0a02a7;

    public static int myCourseRecycler = 0x7f0a02a8;

    public static int name = 0x7f0a02a9;

    public static int nameTV = 0x7f0a02aa;

    public static int nameTv = 0x7f0a02ab;

    public static int navigation = 0x7f0a02ac;

    public static int nestedScrollView = 0x7f0a02b7;

    public static int nextBtn = 0x7f0a02bb;

    public static int no = 0x7f0a02bc;

    public static int noDataContainer = 0x7f0a02bd;

    public static int noticeRecycler = 0x7f0a02c3;

    public static int obtainedTV = 0x7f0a02c8;

    public static int okBtn = 0x7f0a02ca;

    public static int oldPriceTV = 0x7f0a02cb;

    public static int option1 = 0x7f0a02e0;

    public static int option2 = 0x7f0a02e1;

    public static int organizationContainer = 0x7f0a02e2;

    public static int organizationImage = 0x7f0a02e3;

    public static int organizationNameTV = 0x7f0a02e4;

    public static int organizationRecycler = 0x7f0a02e5;

    public static int otherBtn = 0x7f0a02e6;

    public static int otherTV = 0x7f0a02e7;

    public static int otp1 = 0x7f0a02e8;

    public static int otp2 = 0x7f0a02e9;

    public static int otp3 = 0x7f0a02ea;

    public static int otp4 = 0x7f0a02eb;

    public static int otp5 = 0x7f0a02ec;

    public static int otp6 = 0x7f0a02ed;

    public static int otpContainer = 0x7f0a02ee;

    public static int overdueFeeTV = 0x7f0a02f1;

    public static int p = 0x7f0a02f3;

    public static int pCard = 0x7f0a02f4;

    public static int pDot = 0x7f0a02f5;

    public static int pa = 0x7f0a02f6;

    public static int paidFeeTV = 0x7f0a02f8;

    public static int parentBtn = 0x7f0a02fc;

    public static int parentCB = 0x7f0a02fd;

    public static int parentCard = 0x7f0a02fe;

    public static int parentNameTV = 0x7f0a02ff;

    public static int passwordET = 0x7f0a0303;

    public static int pay = 0x7f0a0307;

    public static int paymentInfoTv = 0x7f0a0308;

    public static int per = 0x7f0a030a;

    public static int percentageTV = 0x7f0a030c;

    public static int performanceImg = 0x7f0a030d;

    public static int performanceTV = 0x7f0a030e;

    public static int phoneNoTV = 0x7f0a030f;

    public static int photo_view = 0x7f0a0310;

    public static int pickDocumentsBtn = 0x7f0a0311;

    public static int pincode = 0x7f0a0313;

    public static int pincodeTV = 0x7f0a0314;

    public static int playBtn = 0x7f0a0315;

    public static int player_view = 0x7f0a0317;

    public static int pointRecyclerView = 0x7f0a0318;

    public static int pointTitleTV = 0x7f0a0319;

    public static int popularRecycler = 0x7f0a031b;

    public static int presentBtn = 0x7f0a031e;

    public static int presentStudentTV = 0x7f0a031f;

    public static int presentTV = 0x7f0a0320;

    public static int prevBtn = 0x7f0a0322;

    public static int priceCon = 0x7f0a0323;

    public static int pricePerMonthTV = 0x7f0a0324;

    public static int priceTV = 0x7f0a0325;

    public static int privacyBtn = 0x7f0a0326;

    public static int profileImage = 0x7f0a0327;

    public static int progEmployee = 0x7f0a0328;

    public static int progManagement = 0x7f0a0329;

    public static int progOther = 0x7f0a032a;

    public static int progTeacher = 0x7f0a032b;

    public static int progressBar = 0x7f0a032d;

    public static int progressContainer = 0x7f0a032e;

    public static int ptmRecycler = 0x7f0a0331;

    public static int qualificationTV = 0x7f0a0332;

    public static int qualityGroup = 0x7f0a0333;

    public static int quickRecycler = 0x7f0a0334;

    public static int r = 0x7f0a0335;

    public static int ratingTV = 0x7f0a0337;

    public static int rating_card = 0x7f0a0338;

    public static int recentCourseContainer = 0x7f0a033a;

    public static int recentServiceRecycler = 0x7f0a033b;

    public static int recommendedCourse = 0x7f0a033c;

    public static int recommendedRecycler = 0x7f0a033d;

    public static int recyclerView = 0x7f0a033f;

    public static int registerBtn = 0x7f0a0341;

    public static int registerTV = 0x7f0a0342;

    public static int relativeLayout = 0x7f0a0343;

    public static int reminderBtn = 0x7f0a0344;

    public static int removeBtn = 0x7f0a0345;

    public static int resendOTP = 0x7f0a0347;

    public static int restOfMonthBtn = 0x7f0a0348;

    public static int retryBtn = 0x7f0a034a;

    public static int rightArrow = 0x7f0a034d;

    public static int roll = 0x7f0a0351;

    public static int rollET = 0x7f0a0352;

    public static int rollNoTV = 0x7f0a0353;

    public static int rollTV = 0x7f0a0354;

    public static int s = 0x7f0a0359;

    public static int sa = 0x7f0a035a;

    public static int satBtn = 0x7f0a035b;

    public static int scoreTV = 0x7f0a0361;

    public static int searchBar = 0x7f0a0368;

    public static int searchByPincode = 0x7f0a0369;

    public static int searchByPincodeET = 0x7f0a036a;

    public static int searchByRange = 0x7f0a036b;

    public static int searchByRangeET = 0x7f0a036c;

    public static int searchContainer = 0x7f0a036d;

    public static int searchET = 0x7f0a036e;

    public static int search_bar = 0x7f0a0370;

    public static int search_edit_text = 0x7f0a0374;

    public static int secondTV = 0x7f0a037a;

    public static int secondTitleTV = 0x7f0a037b;

    public static int secretBtn = 0x7f0a037c;

    public static int sectionCountTV = 0x7f0a037d;

    public static int sectionName = 0x7f0a037e;

    public static int sectionRecycler = 0x7f0a037f;

    public static int sectionSpinner = 0x7f0a0380;

    public static int selectedImageView = 0x7f0a0383;

    public static int sendBtn = 0x7f0a0385;

    public static int setBtn = 0x7f0a0386;

    public static int setLocationTV = 0x7f0a0387;

    public static int shareBtn = 0x7f0a0388;

    public static int sideColor = 0x7f0a038f;

    public static int signUpBtn = 0x7f0a0390;

    public static int since = 0x7f0a0392;

    public static int sinceTV = 0x7f0a0393;

    public static int sliderBar = 0x7f0a0397;

    public static int sliderCirlce = 0x7f0a0398;

    public static int star1 = 0x7f0a03ae;

    public static int star2 = 0x7f0a03af;

    public static int star3 = 0x7f0a03b0;

    public static int star4 = 0x7f0a03b1;

    public static int star5 = 0x7f0a03b2;

    public static int starContainer = 0x7f0a03b3;

    public static int state = 0x7f0a03b9;

    public static int stateSpinner = 0x7f0a03ba;

    public static int stateTV = 0x7f0a03bb;

    public static int status = 0x7f0a03be;

    public static int statusCard = 0x7f0a03bf;

    public static int statusTV = 0x7f0a03c0;

    public static int studentAddressTV = 0x7f0a03c3;

    public static int studentBtn = 0x7f0a03c4;

    public static int studentCB = 0x7f0a03c5;

    public static int studentCard = 0x7f0a03c6;

    public static int studentClassTV = 0x7f0a03c7;

    public static int studentEmailTV = 0x7f0a03c8;

    public static int studentImage = 0x7f0a03c9;

    public static int studentName = 0x7f0a03ca;

    public static int studentNameTV = 0x7f0a03cb;

    public static int studentNumberTV = 0x7f0a03cc;

    public static int studyRecycler = 0x7f0a03cd;

    public static int subImage = 0x7f0a03ce;

    public static int subListBtn = 0x7f0a03cf;

    public static int subName = 0x7f0a03d0;

    public static int subNameTV = 0x7f0a03d1;

    public static int subNameTv = 0x7f0a03d2;

    public static int subjectImage = 0x7f0a03d3;

    public static int subjectNameTV = 0x7f0a03d4;

    public static int subjectRecycler = 0x7f0a03d5;

    public static int subjectTV = 0x7f0a03d6;

    public static int subjectTeacherTV = 0x7f0a03d7;

    public static int submitBtn = 0x7f0a03d9;

    public static int swipeRefresh = 0x7f0a03de;

    public static int swipeRefreshLayout = 0x7f0a03df;

    public static int t = 0x7f0a03e0;

    public static int tabLayout = 0x7f0a03e1;

    public static int takeAttendanceBtn = 0x7f0a03f2;

    public static int teacherCB = 0x7f0a03f3;

    public static int teacherCard = 0x7f0a03f4;

    public static int teacherImg = 0x7f0a03f5;

    public static int teacherNameTV = 0x7f0a03f6;

    public static int teacherRecycler = 0x7f0a03f7;

    public static int teacherTV = 0x7f0a03f8;

    public static int teacherTv = 0x7f0a03f9;

    public static int teacherType = 0x7f0a03fa;

    public static int teacherTypeTV = 0x7f0a03fb;

    public static int termsBtn = 0x7f0a03fc;

    public static int testBtn = 0x7f0a03fd;

    public static int thirdTV = 0x7f0a0410;

    public static int thirdTitleTV = 0x7f0a0411;

    public static int thisMonthTv = 0x7f0a0412;

    public static int thrBtn = 0x7f0a0413;

    public static int time = 0x7f0a0414;

    public static int timeContainer = 0x7f0a0415;

    public static int timeTV = 0x7f0a0416;

    public static int timestampTV = 0x7f0a0417;

    public static int timetableRecycler = 0x7f0a0418;

    public static int titleContainer = 0x7f0a041a;

    public static int titleET = 0x7f0a041c;

    public static int titleTV = 0x7f0a041d;

    public static int titleTv = 0x7f0a041e;

    public static int to = 0x7f0a0420;

    public static int todayDate = 0x7f0a0421;

    public static int todayRecyclerView = 0x7f0a0422;

    public static int todayTV = 0x7f0a0423;

    public static int toolbar = 0x7f0a0425;

    public static int toolbarLine = 0x7f0a0426;

    public static int toolbarNameTV = 0x7f0a0427;

    public static int toolbarTextTV = 0x7f0a0428;

    public static int toolbar_click = 0x7f0a0429;

    public static int topSection = 0x7f0a042c;

    public static int total = 0x7f0a042e;

    public static int totalDocumentTV = 0x7f0a042f;

    public static int totalDurationTV = 0x7f0a0430;

    public static int totalFeeTV = 0x7f0a0431;

    public static int totalPriceTV = 0x7f0a0432;

    public static int totalStudentTV = 0x7f0a0433;

    public static int totalTv = 0x7f0a0434;

    public static int totalVideoDurationTV = 0x7f0a0435;

    public static int totalVideoTV = 0x7f0a0436;

    public static int tueBtn = 0x7f0a0443;

    public static int tvAiMessage = 0x7f0a0444;

    public static int tvTyping = 0x7f0a0445;

    public static int tvUserMessage = 0x7f0a0446;

    public static int tv_title = 0x7f0a0447;

    public static int txtAbsent = 0x7f0a0448;

    public static int txtClass = 0x7f0a0449;

    public static int txtDate = 0x7f0a044a;

    public static int txtFeedback = 0x7f0a044b;

    public static int txtMode = 0x7f0a044c;

    public static int txtPresent = 0x7f0a044d;

    public static int txtRemarks = 0x7f0a044e;

    public static int txtTime = 0x7f0a044f;

    public static int txtTitle = 0x7f0a0450;

    public static int txtTotalPercent = 0x7f0a0451;

    public static int type = 0x7f0a0452;

    public static int upBoardBtn = 0x7f0a0457;

    public static int upcomingBtn = 0x7f0a0458;

    public static int userContainer = 0x7f0a045a;

    public static int userIV = 0x7f0a045b;

    public static int userPhoneNoET = 0x7f0a045c;

    public static int userRelationTV = 0x7f0a045d;

    public static int userStateTV = 0x7f0a045e;

    public static int usernameContainer = 0x7f0a045f;

    public static int usernameET = 0x7f0a0460;

    public static int usernameTV = 0x7f0a0461;

    public static int v1 = 0x7f0a0462;

    public static int v2 = 0x7f0a0463;

    public static int v3 = 0x7f0a0464;

    public static int v4 = 0x7f0a0465;

    public static int v5 = 0x7f0a0466;

    public static int videoContainer = 0x7f0a0469;

    public static int videoCountTV = 0x7f0a046a;

    public static int videoDurationTV = 0x7f0a046b;

    public static int videoRecycler = 0x7f0a046c;

    public static int videoTitleTV = 0x7f0a046d;

    public static int view = 0x7f0a0470;

    public static int viewBtn = 0x7f0a0471;

    public static int viewPagerCourse = 0x7f0a0472;

    public static int webView = 0x7f0a047d;

    public static int webViewPdf = 0x7f0a047e;

    public static int wedBtn = 0x7f0a047f;

    public static int weekRecyclerView = 0x7f0a0480;

    public static int whatsNewRecycler = 0x7f0a0482;

    public static int whatsappBtn = 0x7f0a0483;

    public static int wishingTimeTV = 0x7f0a0486;

    public static int yCard = 0x7f0a0491;

    public static int yearTv = 0x7f0a0492;

    public static int yesterdayPresentTV = 0x7f0a0493;

    public static int yesterdayRecyclerView = 0x7f0a0494;

    public static int yesterdayTV = 0x7f0a0495;

    public static int youtubeBtn = 0x7f0a0496;

    public static int youtube_player_view = 0x7f0a0499;
  }

  public static final class layout {
    private layout() {}

    public static int activity_attendance = 0x7f0d001c;

    public static int activity_attendance_home = 0x7f0d001d;

    public static int activity_chatbot = 0x7f0d001e;

    public static int activity_classroom = 0x7f0d001f;

    public static int activity_classroom_details = 0x7f0d0020;

    public static int activity_classroom_insert = 0x7f0d0021;

    public static int activity_coaching = 0x7f0d0022;

    public static int activity_college = 0x7f0d0023;

    public static int activity_course = 0x7f0d0024;

    public static int activity_course_details = 0x7f0d0025;

    public static int activity_dashboard_web_view = 0x7f0d0026;

    public static int activity_exam_ttactivity = 0x7f0d0027;

    public static int activity_exo_player = 0x7f0d0028;

    public static int activity_fragments = 0x7f0d0029;

    public static int activity_login = 0x7f0d002a;

    public static int activity_main = 0x7f0d002b;

    public static int activity_message = 0x7f0d002c;

    public static int activity_organization_details = 0x7f0d002d;

    public static int activity_otp = 0x7f0d002e;

    public static int activity_password = 0x7f0d002f;

    public static int activity_pdf_web_view = 0x7f0d0030;

    public static int activity_photo_view = 0x7f0d0031;

    public static int activity_premium_class = 0x7f0d0032;

    public static int activity_ptm_details = 0x7f0d0033;

    public static int activity_ptm_feedback = 0x7f0d0034;

    public static int activity_purchase_course = 0x7f0d0035;

    public static int activity_register = 0x7f0d0036;

    public static int activity_result = 0x7f0d0037;

    public static int activity_search = 0x7f0d0038;

    public static int activity_splash = 0x7f0d0039;

    public static int activity_subject_details = 0x7f0d003a;

    public static int activity_subjects = 0x7f0d003b;

    public static int activity_teacher_details = 0x7f0d003c;

    public static int activity_video = 0x7f0d003d;

    public static int activity_yt_player = 0x7f0d003e;

    public static int dialog_course_buy = 0x7f0d0054;

    public static int dialog_loading = 0x7f0d0055;

    public static int dialog_login_another_device = 0x7f0d0056;

    public static int dialog_notice = 0x7f0d0057;

    public static int dialog_pincode_search = 0x7f0d0058;

    public static int dialog_profile = 0x7f0d0059;

    public static int dialog_range_search = 0x7f0d005a;

    public static int dialog_reminder = 0x7f0d005b;

    public static int fragment_announcement = 0x7f0d0066;

    public static int fragment_attendance_report = 0x7f0d0067;

    public static int fragment_batch = 0x7f0d0068;

    public static int fragment_birthday = 0x7f0d0069;

    public static int fragment_calendar = 0x7f0d006a;

    public static int fragment_channel = 0x7f0d006b;

    public static int fragment_choose_organization = 0x7f0d006c;

    public static int fragment_classroom_list = 0x7f0d006d;

    public static int fragment_code = 0x7f0d006e;

    public static int fragment_course_description = 0x7f0d006f;

    public static int fragment_course_subject = 0x7f0d0070;

    public static int fragment_details = 0x7f0d0071;

    public static int fragment_exam_list = 0x7f0d0072;

    public static int fragment_faculty = 0x7f0d0073;

    public static int fragment_fee = 0x7f0d0074;

    public static int fragment_home = 0x7f0d0075;

    public static int fragment_homework = 0x7f0d0076;

    public static int fragment_interested = 0x7f0d0077;

    public static int fragment_lecture = 0x7f0d0078;

    public static int fragment_notice = 0x7f0d0079;

    public static int fragment_offline = 0x7f0d007a;

    public static int fragment_pre_home = 0x7f0d007b;

    public static int fragment_profile = 0x7f0d007c;

    public static int fragment_ptm = 0x7f0d007d;

    public static int fragment_result_list = 0x7f0d007e;

    public static int fragment_study_material = 0x7f0d007f;

    public static int fragment_timetable = 0x7f0d0080;

    public static int fragment_transport = 0x7f0d0081;

    public static int fragment_user_board = 0x7f0d0082;

    public static int fragment_user_roll = 0x7f0d0083;

    public static int fragment_v_r = 0x7f0d0084;

    public static int item_absent_student = 0x7f0d0087;

    public static int item_attendance = 0x7f0d0088;

    public static int item_birthday = 0x7f0d0089;

    public static int item_calendar = 0x7f0d008a;

    public static int item_calendar_day = 0x7f0d008b;

    public static int item_calendar_event = 0x7f0d008c;

    public static int item_card_container = 0x7f0d008d;

    public static int item_card_container2 = 0x7f0d008e;

    public static int item_channel = 0x7f0d008f;

    public static int item_channel_follow = 0x7f0d0090;

    public static int item_chatbot = 0x7f0d0091;

    public static int item_classes = 0x7f0d0092;

    public static int item_college_layout = 0x7f0d0093;

    public static int item_college_small_card = 0x7f0d0094;

    public static int item_course = 0x7f0d0095;

    public static int item_course_big = 0x7f0d0096;

    public static int item_course_college = 0x7f0d0097;

    public static int item_course_medium = 0x7f0d0098;

    public static int item_course_point = 0x7f0d0099;

    public static int item_course_purchase = 0x7f0d009a;

    public static int item_department = 0x7f0d009b;

    public static int item_document = 0x7f0d009c;

    public static int item_document_upload = 0x7f0d009d;

    public static int item_exam_scheduled = 0x7f0d009e;

    public static int item_exam_subject = 0x7f0d009f;

    public static int item_faculty = 0x7f0d00a0;

    public static int item_fee_history = 0x7f0d00a1;

    public static int item_fee_upcoming = 0x7f0d00a2;

    public static int item_gallery = 0x7f0d00a3;

    public static int item_home = 0x7f0d00a4;

    public static int item_homework = 0x7f0d00a5;

    public static int item_image_upload = 0x7f0d00a6;

    public static int item_interested_sub = 0x7f0d00a7;

    public static int item_loading = 0x7f0d00a8;

    public static int item_message = 0x7f0d00a9;

    public static int item_notice = 0x7f0d00aa;

    public static int item_organization_list = 0x7f0d00ab;

    public static int item_ptm = 0x7f0d00ac;

    public static int item_ptm_history = 0x7f0d00ad;

    public static int item_quick_access = 0x7f0d00ae;

    public static int item_recent_chip = 0x7f0d00af;

    public static int item_result = 0x7f0d00b0;

    public static int item_result_subject = 0x7f0d00b1;

    public static int item_section = 0x7f0d00b2;

    public static int item_slider = 0x7f0d00b3;

    public static int item_slider_image = 0x7f0d00b4;

    public static int item_subject = 0x7f0d00b5;

    public static int item_teacher = 0x7f0d00b6;

    public static int item_teacher_small_card = 0x7f0d00b7;

    public static int item_time_table = 0x7f0d00b8;

    public static int item_typing = 0x7f0d00b9;

    public static int item_user_chat = 0x7f0d00ba;

    public static int item_video = 0x7f0d00bb;

    public static int item_whats_new = 0x7f0d00bc;

    public static int spinner_dropdown_item = 0x7f0d00fb;

    public static int spinner_item = 0x7f0d00fc;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_navigation = 0x7f0f0000;

    public static int fab_menu = 0x7f0f0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;
  }

  public static final class string {
    private string() {}

    public static int absent_today = 0x7f13001b;

    public static int academic_year = 0x7f13001c;

    public static int academics = 0x7f13001d;

    public static int action_sign_in = 0x7f13001e;

    public static int action_sign_in_short = 0x7f13001f;

    public static int admin = 0x7f130020;

    public static int all = 0x7f130021;

    public static int already_have_an_account = 0x7f130022;

    public static int announcement = 0x7f130024;

    public static int announcement_not_available = 0x7f130025;

    public static int annual_performance = 0x7f130026;

    public static int app_name = 0x7f130027;

    public static int assessment = 0x7f130029;

    public static int attachment = 0x7f13002a;

    public static int attendance = 0x7f13002b;

    public static int attendance_report = 0x7f13002c;

    public static int average = 0x7f13002d;

    public static int batches = 0x7f130035;

    public static int batches_search = 0x7f130036;

    public static int birthday_list = 0x7f130037;

    public static int buy = 0x7f13003d;

    public static int cancel = 0x7f130045;

    public static int cbse = 0x7f130046;

    public static int channel = 0x7f130047;

    public static int channel_search = 0x7f130048;

    public static int channels = 0x7f130049;

    public static int chatbot = 0x7f13004d;

    public static int choose_any_one_class_optional = 0x7f13004e;

    public static int choose_any_three_subject_you_want_to_learn = 0x7f13004f;

    public static int choose_your_board_and_class_to_continue = 0x7f130050;

    public static int choose_your_classes = 0x7f130051;

    public static int college = 0x7f130053;

    public static int college_near_you = 0x7f130054;

    public static int complete = 0x7f130067;

    public static int course = 0x7f130069;

    public static int course_district = 0x7f13006a;

    public static int created_by = 0x7f13006b;

    public static int details = 0x7f13006c;

    public static int device_sign_in_detected = 0x7f13006d;

    public static int driver = 0x7f13006e;

    public static int employee = 0x7f13006f;

    public static int enter_phone_number = 0x7f130070;

    public static int exams = 0x7f130073;

    public static int excellent = 0x7f130074;

    public static int faculty = 0x7f1300ac;

    public static int fee_details = 0x7f1300b0;

    public static int following = 0x7f1300b1;

    public static int followup = 0x7f1300b2;

    public static int followup2 = 0x7f1300b3;

    public static int forget_password = 0x7f1300b4;

    public static int fri = 0x7f1300b5;

    public static int gallery = 0x7f1300b6;

    public static int get_otp = 0x7f1300b7;

    public static int good = 0x7f1300b8;

    public static int hello_blank_fragment = 0x7f1300b9;

    public static int home = 0x7f1300bb;

    public static int homework = 0x7f1300bc;

    public static int homework_not_available = 0x7f1300bd;

    public static int internal_distribution = 0x7f1300bf;

    public static int internet_not_access = 0x7f1300c0;

    public static int intro1 = 0x7f1300c1;

    public static int intro_2 = 0x7f1300c2;

    public static int intro_parent = 0x7f1300c3;

    public static int intro_student = 0x7f1300c4;

    public static int introduction = 0x7f1300c5;

    public static int invalid_password = 0x7f1300c6;

    public static int invalid_username = 0x7f1300c7;

    public static int leave_channel = 0x7f1300c9;

    public static int let_s_start = 0x7f1300ca;

    public static int login = 0x7f1300cb;

    public static int login_failed = 0x7f1300cc;

    public static int management = 0x7f1300de;

    public static int media = 0x7f1300f5;

    public static int meeting_agenda = 0x7f1300f6;

    public static int meeting_details = 0x7f1300f7;

    public static int mon = 0x7f1300f8;

    public static int my_batches = 0x7f13013b;

    public static int my_courses = 0x7f13013c;

    public static int n_a = 0x7f13013d;

    public static int new_login = 0x7f130140;

    public static int next = 0x7f130141;

    public static int no = 0x7f130142;

    public static int no_upcoming_exam_listed_here = 0x7f130143;

    public static int notice = 0x7f130144;

    public static int notice_not_available = 0x7f130145;

    public static int notify = 0x7f130146;

    public static int now = 0x7f130147;

    public static int ok = 0x7f130148;

    public static int others = 0x7f130149;

    public static int our_staff = 0x7f13014a;

    public static int overall_avg = 0x7f13014b;

    public static int parent = 0x7f13014c;

    public static int percentage = 0x7f130152;

    public static int phone_number = 0x7f130153;

    public static int poor = 0x7f130154;

    public static int premium = 0x7f130155;

    public static int present_today = 0x7f130156;

    public static int privacy_policy = 0x7f130157;

    public static int profile = 0x7f130158;

    public static int prompt_email = 0x7f130159;

    public static int prompt_password = 0x7f13015a;

    public static int ptm = 0x7f13015b;

    public static int quick_access = 0x7f13015c;

    public static int recently_play_course = 0x7f13015d;

    public static int recommended_channels = 0x7f13015e;

    public static int recommended_courses = 0x7f13015f;

    public static int register = 0x7f130160;

    public static int register_message = 0x7f130161;

    public static int register_text = 0x7f130162;

    public static int resend = 0x7f130163;

    public static int result = 0x7f130164;

    public static int sat = 0x7f130165;

    public static int save_attendance = 0x7f130166;

    public static int school_courses = 0x7f130167;

    public static int search_any_college_here = 0x7f130168;

    public static int select_how_you_will_use_quaralia = 0x7f13016d;

    public static int send = 0x7f13016e;

    public static int share = 0x7f13016f;

    public static int snapshot_overview = 0x7f130172;

    public static int student = 0x7f130174;

    public static int study_material = 0x7f130175;

    public static int study_materials_not = 0x7f130176;

    public static int subject_breakdown = 0x7f130177;

    public static int subjects = 0x7f130178;

    public static int submit = 0x7f130179;

    public static int sun = 0x7f13017a;

    public static int support = 0x7f13017b;

    public static int take_attendance = 0x7f13017c;

    public static int teacher = 0x7f13017d;

    public static int teacher_details = 0x7f13017e;

    public static int term_condition = 0x7f13017f;

    public static int terms_of_service = 0x7f130180;

    public static int tests = 0x7f130181;

    public static int the_message = 0x7f130182;

    public static int the_title = 0x7f130183;

    public static int this_month = 0x7f130184;

    public static int thr = 0x7f130185;

    public static int title_activity_phone_login = 0x7f130186;

    public static int today_event = 0x7f130187;

    public static int toolbar = 0x7f130188;

    public static int total_outstanding_balance = 0x7f130189;

    public static int total_student = 0x7f13018a;

    public static int tue = 0x7f13018b;

    public static int up_board = 0x7f13018c;

    public static int upcoming = 0x7f13018d;

    public static int view_details = 0x7f13018e;

    public static int we_ll_personalize_your_study_dashboard = 0x7f13018f;

    public static int wed = 0x7f130190;

    public static int welcome = 0x7f130191;

    public static int yes = 0x7f130192;

    public static int yesterday = 0x7f130193;

    public static int yesterday_event = 0x7f130194;

    public static int your_instructor = 0x7f130195;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_Quaralia = 0x7f140077;

    public static int CircleImage = 0x7f140126;

    public static int CustomRadioButton = 0x7f140127;

    public static int CustomTabText = 0x7f140128;

    public static int FilterChip = 0x7f140149;

    public static int LeftCornersRounded = 0x7f14014a;

    public static int LeftCornersRoundedExpire = 0x7f14014b;

    public static int OtpBox = 0x7f140166;

    public static int RightCornersRounded = 0x7f140175;

    public static int RoundedCorners = 0x7f140176;

    public static int Theme_Quaralia = 0x7f1402e2;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f160000;

    public static int data_extraction_rules = 0x7f160001;

    public static int file_paths = 0x7f160002;
  }
}
