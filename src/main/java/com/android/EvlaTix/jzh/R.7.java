package com.android.EvlaTix.jzh;

/** 
 * Generated resource identifier constants for strings, styles, styleable
 * attributes and XML resources.
 */
public final class R {
    public static final class string {
        public static final int umeng_socialize_text_loading_message=0x7f080071;
        public static final int umeng_socialize_text_login_fail=0x7f080060;
        public static final int umeng_socialize_text_qq_key=0x7f080074;
        public static final int umeng_socialize_text_qq_zone_key=0x7f080075;
        public static final int umeng_socialize_text_renren_key=0x7f080076;
        public static final int umeng_socialize_text_sina_key=0x7f080073;
        public static final int umeng_socialize_text_tencent_key=0x7f080072;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f080064;
        public static final int umeng_socialize_text_tencent_no_install=0x7f080067;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f080065;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f080066;
        public static final int umeng_socialize_text_ucenter=0x7f08005f;
        public static final int umeng_socialize_text_unauthorize=0x7f08005e;
        public static final int umeng_socialize_text_visitor=0x7f080063;
        public static final int umeng_socialize_text_waitting=0x7f080068;
        public static final int umeng_socialize_text_waitting_message=0x7f080070;
        public static final int umeng_socialize_text_waitting_qq=0x7f08006d;
        public static final int umeng_socialize_text_waitting_qzone=0x7f08006e;
        public static final int umeng_socialize_text_waitting_redirect=0x7f08006f;
        public static final int umeng_socialize_text_waitting_share=0x7f08007c;
        public static final int umeng_socialize_text_waitting_weixin=0x7f080069;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f08006a;
        public static final int umeng_socialize_text_waitting_yixin=0x7f08006b;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f08006c;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f080079;
        public static final int umeng_socialize_text_weixin_key=0x7f080078;
        public static final int umeng_socialize_tip_blacklist=0x7f080052;
        public static final int umeng_socialize_tip_loginfailed=0x7f080053;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f080057;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f080058;
        public static final int unread_count_overt_100=0x7f0800bb;
        public static final int update=0x7f0801b2;
        public static final int update_down=0x7f0801ae;
        public static final int update_fail=0x7f0801ad;
        public static final int updated_at=0x7f080129;
        public static final int updated_just_now=0x7f08012a;
        public static final int user_binding_fail_class_name=0x7f08015a;
        public static final int user_binding_fail_class_tv=0x7f08015e;
        public static final int user_binding_fail_grade_tv=0x7f08015d;
        public static final int user_binding_fail_name=0x7f080158;
        public static final int user_binding_fail_relation_tv=0x7f080160;
        public static final int user_binding_fail_school_name=0x7f080159;
        public static final int user_binding_fail_school_tv=0x7f08015c;
        public static final int user_binding_fail_select_area=0x7f08015b;
        public static final int user_binding_fail_sname_tv=0x7f08015f;
        public static final int user_binding_jion_parentteam=0x7f080155;
        public static final int user_binding_service=0x7f080157;
        public static final int user_binding_tishi=0x7f080156;
        public static final int user_chat_detail_title=0x7f0800b4;
        public static final int user_thanks_author=0x7f080173;
        public static final int user_thanks_title=0x7f080172;
        public static final int voice_cancel_rcd_release=0x7f0800c3;
        public static final int xlistview_footer_hint_nodata=0x7f0800ae;
        public static final int xlistview_footer_hint_normal=0x7f0800ac;
        public static final int xlistview_footer_hint_ready=0x7f0800ad;
        public static final int xlistview_header_hint_loading=0x7f0800aa;
        public static final int xlistview_header_hint_normal=0x7f0800a8;
        public static final int xlistview_header_hint_ready=0x7f0800a9;
        public static final int xlistview_header_last_time=0x7f0800ab;
        public static final int year_picker_description=0x7f08001c;
        public static final int zero_minute_ago=0x7f0800a6;
    }
    public static final class style {
        public static final int Animations=0x7f0c0010;
        public static final int Animations_PopDownMenu=0x7f0c0011;
        public static final int Animations_PopDownMenu_Center=0x7f0c0012;
        public static final int Animations_PopDownMenu_Left=0x7f0c0013;
        public static final int Animations_PopDownMenu_Reflect=0x7f0c0015;
        public static final int Animations_PopDownMenu_Right=0x7f0c0014;
        public static final int Animations_PopUpMenu=0x7f0c0016;
        public static final int Animations_PopUpMenu_Center=0x7f0c0017;
        public static final int Animations_PopUpMenu_Left=0x7f0c0018;
        public static final int Animations_PopUpMenu_Reflect=0x7f0c001a;
        public static final int Animations_PopUpMenu_Right=0x7f0c0019;
        public static final int AppBaseTheme=0x7f0c0000;
        public static final int AppTheme=0x7f0c0001;
        public static final int BaseDialog=0x7f0c0003;
        public static final int CCPEditText=0x7f0c002c;
        public static final int CCPFooter=0x7f0c0029;
        public static final int CCPLineEditText=0x7f0c002b;
        public static final int ChattingUIAvatarFrom=0x7f0c0034;
        public static final int ChattingUIAvatarMaskFrom=0x7f0c0033;
        public static final int ChattingUIAvatarMaskTo=0x7f0c0038;
        public static final int ChattingUIAvatarMaskTo1=0x7f0c0039;
        public static final int ChattingUIAvatarTo=0x7f0c003a;
        public static final int ChattingUIContent=0x7f0c002e;
        public static final int ChattingUISenderText=0x7f0c0031;
        public static final int ChattingUISplit=0x7f0c0030;
        public static final int ChattingUIState=0x7f0c0035;
        public static final int ChattingUIText=0x7f0c0032;
        public static final int ChattingUIVoiceLength=0x7f0c0037;
        public static final int ChattingUIWordCount=0x7f0c002a;
        public static final int DialogButton=0x7f0c0007;
        public static final int DialogButton_Center=0x7f0c000a;
        public static final int DialogButton_Left=0x7f0c0008;
        public static final int DialogButton_Right=0x7f0c0009;
        public static final int DialogTitle=0x7f0c0006;
        public static final int MyDialog=0x7f0c003f;
        public static final int NavPage=0x7f0c002d;
        public static final int PopupWindowAnimation=0x7f0c000e;
        public static final int ShadowedText=0x7f0c0005;
        public static final int Style_Scrollable=0x7f0c0004;
        public static final int Theme_Light_CustomDialog_Blue=0x7f0c000b;
        public static final int Theme_Light_FullScreenDialogAct=0x7f0c0002;
        public static final int Theme_UMDefault=0x7f0c0024;
        public static final int Theme_UMDialog=0x7f0c0023;
        public static final int ampm_label=0x7f0c000d;
        public static final int app_grid_item_name_font=0x7f0c002f;
        public static final int common_dialog=0x7f0c003d;
        public static final int day_of_week_label_condensed=0x7f0c000f;
        public static final int foodRatingBar=0x7f0c003b;
        public static final int lawyermystyle=0x7f0c003c;
        public static final int mediumCustomProgressBar=0x7f0c0028;
        public static final int smallCustomProgressBar=0x7f0c0036;
        public static final int style_proect_publish_check=0x7f0c003e;
        public static final int time_label=0x7f0c000c;
        public static final int umeng_socialize_action_bar_item_im=0x7f0c001c;
        public static final int umeng_socialize_action_bar_item_tv=0x7f0c001d;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f0c001b;
        public static final int umeng_socialize_dialog_anim_fade=0x7f0c0021;
        public static final int umeng_socialize_dialog_animations=0x7f0c0020;
        public static final int umeng_socialize_divider=0x7f0c0025;
        public static final int umeng_socialize_edit_padding=0x7f0c0027;
        public static final int umeng_socialize_list_item=0x7f0c0026;
        public static final int umeng_socialize_popup_dialog=0x7f0c001f;
        public static final int umeng_socialize_popup_dialog_anim=0x7f0c001e;
        public static final int umeng_socialize_shareboard_animation=0x7f0c0022;
    }
    public static final class styleable {
        public static final int AbstractWheelView_isAllVisible=1;
        public static final int AbstractWheelView_isCyclic=8;
        public static final int AbstractWheelView_itemOffsetPercent=2;
        public static final int AbstractWheelView_itemsDimmedAlpha=7;
        public static final int AbstractWheelView_itemsPadding=3;
        public static final int AbstractWheelView_selectionDivider=6;
        public static final int AbstractWheelView_selectionDividerActiveAlpha=5;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha=4;
        public static final int AbstractWheelView_visibleItems=0;
        public static final int AppPanel_dot_count=0;
        public static final int AppPanel_dot_selected=1;
        public static final int AutofitTextView_minTextSize=0;
        public static final int AutofitTextView_precision=1;
        public static final int AutofitTextView_sizeToFit=2;
        public static final int CircleImageView_border_color=1;
        public static final int CircleImageView_border_width=0;
        public static final int MaskLayout_content_margin=1;
        public static final int MaskLayout_content_marginBottom=5;
        public static final int MaskLayout_content_marginLeft=2;
        public static final int MaskLayout_content_marginRight=3;
        public static final int MaskLayout_content_marginTop=4;
        public static final int MaskLayout_foreground=0;
        public static final int MyGridLayout_itemMargin=1;
        public static final int MyGridLayout_lineVisibility=2;
        public static final int MyGridLayout_numColumns=0;
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int RedTipTextView_redTipsVisibility=0;
        public static final int RoundCornerProgress_rcAutoTextChange=16;
        public static final int RoundCornerProgress_rcBackgroundColor=9;
        public static final int RoundCornerProgress_rcBackgroundPadding=1;
        public static final int RoundCornerProgress_rcBackgroundRadius=2;
        public static final int RoundCornerProgress_rcHeaderColor=7;
        public static final int RoundCornerProgress_rcIconPadding=6;
        public static final int RoundCornerProgress_rcIconSize=5;
        public static final int RoundCornerProgress_rcIconSrc=4;
        public static final int RoundCornerProgress_rcMax=3;
        public static final int RoundCornerProgress_rcProgress=0;
        public static final int RoundCornerProgress_rcProgressColor=8;
        public static final int RoundCornerProgress_rcSecondaryProgress=17;
        public static final int RoundCornerProgress_rcSecondaryProgressColor=18;
        public static final int RoundCornerProgress_rcTextProgress=11;
        public static final int RoundCornerProgress_rcTextProgressColor=10;
        public static final int RoundCornerProgress_rcTextProgressPadding=15;
        public static final int RoundCornerProgress_rcTextProgressSize=13;
        public static final int RoundCornerProgress_rcTextProgressUnit=12;
        public static final int RoundCornerProgress_rcTextProgressWidth=14;
        public static final int WheelHorizontalView_selectionDividerWidth=0;
        public static final int WheelVerticalView_selectionDividerHeight=0;
        public static final int[] AbstractWheelView={
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
            0x7f01002e
        };
        public static final int[] AppPanel={
            0x7f01003b, 0x7f01003c
        };
        public static final int[] AutofitTextView={
            0x7f010038, 0x7f010039, 0x7f01003a
        };
        public static final int[] CircleImageView={
            0x7f010035, 0x7f010036
        };
        public static final int[] MaskLayout={
            0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
            0x7f010041, 0x7f010042
        };
        public static final int[] MyGridLayout={
            0x7f010032, 0x7f010033, 0x7f010034
        };
        public static final int[] PullToRefresh={
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023, 0x7f010024, 0x7f010025
        };
        public static final int[] RedTipTextView={
            0x7f010037
        };
        public static final int[] RoundCornerProgress={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int[] WheelHorizontalView={
            0x7f010030
        };
        public static final int[] WheelVerticalView={
            0x7f01002f
        };
    }
    public static final class xml {
        public static final int mimetypes=0x7f060000;
    }
}
