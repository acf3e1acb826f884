package com.almemex.pwa;

public final class R {

    public static final class color {
        public static int background_global = 2131034143;
        public static int button_marine_blue = 2131034152;
        public static int colorEnvironmentBlue = 2131034162;
        public static int colorEnvironmentGreen = 2131034163;
        public static int colorEnvironmentOrange = 2131034164;
        public static int colorEnvironmentOther = 2131034165;
        public static int ic_launcher_background = 2131034230;

        private color() {
        }
    }

    public static final class drawable {
        public static int background_button_dark = 2131165305;
        public static int background_button_light = 2131165306;
        public static int background_dialog_card = 2131165307;
        public static int background_dialog_footer = 2131165308;
        public static int background_edittext = 2131165309;
        public static int background_form = 2131165310;
        public static int background_form_tablet = 2131165311;
        public static int fondo_1 = 2131165344;
        public static int fondo_2 = 2131165345;
        public static int ic_clipboard = 2131165356;
        public static int ic_close = 2131165358;
        public static int ic_debug = 2131165359;
        public static int ic_debug_environment = 2131165360;
        public static int ic_debug_html = 2131165361;
        public static int ic_debug_notifications = 2131165362;
        public static int ic_error_white = 2131165363;
        public static int ic_heart = 2131165366;
        public static int ic_heart_blue = 2131165367;
        public static int ic_heart_outline = 2131165368;
        public static int ic_holder_blue = 2131165369;
        public static int ic_holder_neutral = 2131165370;
        public static int ic_http = 2131165371;
        public static int ic_launcher_background = 2131165373;
        public static int ic_launcher_foreground = 2131165374;
        public static int ic_notification = 2131165383;
        public static int ic_offline = 2131165384;
        public static int ic_online = 2131165385;
        public static int ic_play_arrow = 2131165386;
        public static int ic_send = 2131165389;
        public static int ic_stop = 2131165390;
        public static int ic_thumbs_up = 2131165391;
        public static int logo_app = 2131165392;
        public static int logo_google = 2131165393;
        public static int logo_microsoft = 2131165394;
        public static int round_view = 2131165473;

        private drawable() {
        }
    }

    public static final class font {
        public static int nunito_sans = 2131230720;
        public static int nunito_sans_bold = 2131230721;
        public static int nunito_sans_light = 2131230722;

        private font() {
        }
    }

    public static final class id {
        public static int btnAddAction = 2131296366;
        public static int btnAddStreak = 2131296367;
        public static int btnClose = 2131296368;
        public static int btnCouldImprove = 2131296369;
        public static int btnForceFunnel = 2131296370;
        public static int btnForceGoogle = 2131296371;
        public static int btnLoginEntrar = 2131296372;
        public static int btnLoveIt = 2131296373;
        public static int btnNotNow = 2131296374;
        public static int btnOk = 2131296375;
        public static int btnReset = 2131296376;
        public static int btnSend = 2131296377;
        public static int btnVerify2FA = 2131296378;
        public static int buttonPanel = 2131296379;
        public static int buttonsRow = 2131296380;
        public static int chronoOfflineFragment = 2131296395;
        public static int chrono_txt = 2131296396;
        public static int chronometer = 2131296397;
        public static int containerState = 2131296409;
        public static int debugReviewRoot = 2131296425;
        public static int editFeedback = 2131296459;
        public static int editTextPassword = 2131296460;
        public static int editTextUsername = 2131296461;
        public static int enterpriseButton = 2131296470;
        public static int enterpriseFinderFragment = 2131296471;
        public static int enterpriseFragment = 2131296472;
        public static int enterpriseText = 2131296473;
        public static int enterpriseTextLayout = 2131296474;
        public static int et2FACode = 2131296477;
        public static int go2fa = 2131296500;
        public static int goChrono = 2131296501;
        public static int goEnterprise = 2131296502;
        public static int goFinder = 2131296503;
        public static int goLogin = 2131296504;
        public static int goMain = 2131296505;
        public static int goPassRecover = 2131296506;
        public static int goWhistleblowing = 2131296507;
        public static int guideline05 = 2131296514;
        public static int guideline50 = 2131296515;
        public static int guideline95 = 2131296516;
        public static int guidelineh10 = 2131296517;
        public static int guidelineh90 = 2131296518;
        public static int iconHolder = 2131296529;
        public static int imgBackground = 2131296536;
        public static int imgLogo = 2131296537;
        public static int itemColor = 2131296545;
        public static int login2faFragment = 2131296562;
        public static int loginFragment = 2131296563;
        public static int loginText1 = 2131296564;
        public static int login_social_google = 2131296565;
        public static int login_social_microsoft = 2131296566;
        public static int lytFormulario = 2131296568;
        public static int lytFormulario2FA = 2131296569;
        public static int lytLoginSocial = 2131296570;
        public static int lytLoginUserPass = 2131296571;
        public static int lytLogo = 2131296572;
        public static int lyt_chronometer = 2131296573;
        public static int mainFragment = 2131296575;
        public static int navHostFragment = 2131296635;
        public static int nav_graph = 2131296637;
        public static int passrecoverFragment = 2131296693;
        public static int passresetfragment = 2131296694;
        public static int progressBar = 2131296710;
        public static int progressSend = 2131296711;
        public static int separator = 2131296750;
        public static int splashFragment = 2131296770;
        public static int startButton = 2131296782;
        public static int stopButton = 2131296790;
        public static int textActions = 2131296813;
        public static int textCooldown = 2131296814;
        public static int textHasAsked = 2131296816;
        public static int textLastPrompt = 2131296817;
        public static int textShouldPrompt = 2131296818;
        public static int textStreak = 2131296822;
        public static int timeTextView = 2131296836;
        public static int top_dialog_view = 2131296844;
        public static int txtBody = 2131296857;
        public static int txtBody2FA = 2131296858;
        public static int txtCanalDenuncias = 2131296859;
        public static int txtChangeEnterprise = 2131296860;
        public static int txtDomain = 2131296861;
        public static int txtEnterpriseFinder = 2131296862;
        public static int txtEnterpriseName = 2131296863;
        public static int txtLayout2FACode = 2131296864;
        public static int txtLayoutMail = 2131296865;
        public static int txtLayoutPassword = 2131296866;
        public static int txtLoginSocial = 2131296867;
        public static int txtMail = 2131296868;
        public static int txtPassword = 2131296869;
        public static int txtRecoverPass = 2131296870;
        public static int txtTitle = 2131296871;
        public static int txtTitle2FA = 2131296872;
        public static int txt_ribbon_debug = 2131296873;
        public static int webview = 2131296890;
        public static int welcomeText1 = 2131296891;
        public static int welcomeText2 = 2131296892;
        public static int welcomeText3 = 2131296893;
        public static int whistleblowingFragment = 2131296895;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int dialog_basic_http_auth = 2131492909;
        public static int dialog_debug_review = 2131492910;
        public static int dialog_review_feedback = 2131492911;
        public static int dialog_review_funnel = 2131492912;
        public static int dialog_review_thanks = 2131492913;
        public static int fragment_bottom_sheet_debug_html = 2131492914;
        public static int fragment_chronometer = 2131492915;
        public static int fragment_enterprise = 2131492916;
        public static int fragment_enterprise_finder = 2131492917;
        public static int fragment_login = 2131492918;
        public static int fragment_login_2fa = 2131492919;
        public static int fragment_main = 2131492920;
        public static int fragment_pass_recover = 2131492921;
        public static int fragment_pass_reset = 2131492922;
        public static int fragment_whistleblowing = 2131492923;
        public static int list_item_debug = 2131492926;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int btn_continuar = 2131886115;
        public static int btn_login = 2131886116;
        public static int chrono_con_conexion = 2131886127;
        public static int chrono_dialog_fichaje_offline_body = 2131886128;
        public static int chrono_dialog_fichaje_offline_cancelar = 2131886129;
        public static int chrono_dialog_fichaje_offline_ir = 2131886130;
        public static int chrono_dialog_fichaje_offline_title = 2131886131;
        public static int chrono_dialog_sync_body = 2131886132;
        public static int chrono_dialog_sync_negative = 2131886133;
        public static int chrono_dialog_sync_positive = 2131886134;
        public static int chrono_dialog_sync_title = 2131886135;
        public static int chrono_end = 2131886136;
        public static int chrono_no_data_today = 2131886137;
        public static int chrono_offline_header = 2131886138;
        public static int chrono_registered_today = 2131886139;
        public static int chrono_sin_conexion = 2131886140;
        public static int chrono_start = 2131886141;
        public static int chrono_sync_error = 2131886142;
        public static int chrono_sync_success = 2131886143;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886145;
        public static int com_google_firebase_crashlytics_version_control_info = 2131886146;
        public static int common_app_icon = 2131886147;
        public static int common_close = 2131886148;
        public static int common_thanks_icon = 2131886167;
        public static int debug_button = 2131886168;
        public static int debug_entornos = 2131886169;
        public static int debug_html_local = 2131886170;
        public static int debug_push = 2131886171;
        public static int default_notification_channel_id = 2131886172;
        public static int default_web_client_id = 2131886173;
        public static int device_id = 2131886175;
        public static int dialog_debug_environment_accept = 2131886176;
        public static int dialog_debug_environment_text = 2131886177;
        public static int dialog_debug_environment_title = 2131886178;
        public static int error_no_connection = 2131886188;
        public static int error_unverified_email = 2131886189;
        public static int fcm_token = 2131886194;
        public static int gcm_defaultSenderId = 2131886195;
        public static int google_api_key = 2131886196;
        public static int google_app_id = 2131886197;
        public static int google_crash_reporting_api_key = 2131886198;
        public static int google_storage_bucket = 2131886199;
        public static int project_id = 2131886324;
        public static int review_feedback_body = 2131886325;
        public static int review_feedback_empty = 2131886326;
        public static int review_feedback_hint = 2131886327;
        public static int review_feedback_not_now = 2131886328;
        public static int review_feedback_send = 2131886329;
        public static int review_feedback_title = 2131886330;
        public static int review_funnel_body = 2131886331;
        public static int review_funnel_negative = 2131886332;
        public static int review_funnel_positive = 2131886333;
        public static int review_funnel_title = 2131886334;
        public static int review_thanks_body = 2131886335;
        public static int review_thanks_ok = 2131886336;
        public static int review_thanks_title = 2131886337;
        public static int server_client_id_debug = 2131886342;
        public static int server_client_id_release = 2131886343;
        public static int server_client_id_web = 2131886344;
        public static int sign_in_google = 2131886347;
        public static int sign_in_microsoft = 2131886348;
        public static int two_factor_body = 2131886350;
        public static int two_factor_button = 2131886351;
        public static int two_factor_code = 2131886352;
        public static int two_factor_error_empty = 2131886353;
        public static int two_factor_error_resend = 2131886354;
        public static int two_factor_error_verification = 2131886355;
        public static int two_factor_header = 2131886356;
        public static int two_factor_resend_button = 2131886357;
        public static int two_factor_success_resend = 2131886358;
        public static int txt_cambiar_empresa = 2131886359;
        public static int txt_canal_denuncias = 2131886360;
        public static int txt_domain = 2131886361;
        public static int txt_email = 2131886362;
        public static int txt_error_empresa = 2131886363;
        public static int txt_error_social = 2131886364;
        public static int txt_error_usuario = 2131886365;
        public static int txt_login_acceder = 2131886366;
        public static int txt_lyt_social_acceder = 2131886367;
        public static int txt_nombre_empresa = 2131886368;
        public static int txt_olvidar_password = 2131886369;
        public static int txt_password = 2131886370;
        public static int welcome_txt_1 = 2131886371;
        public static int welcome_txt_2 = 2131886372;
        public static int welcome_txt_3 = 2131886373;
        public static int welcome_txt_4 = 2131886374;

        private string() {
        }
    }

    public static final class style {
        public static int CustomErrorToast = 2131951909;
        public static int CustomInfoGreenToast = 2131951910;
        public static int CustomInfoGreyToast = 2131951911;
        public static int Theme_LauncherActivity = 2131952239;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132082688;
        public static int network_security_config = 2132082693;

        private xml() {
        }
    }

    private R() {
    }
}
