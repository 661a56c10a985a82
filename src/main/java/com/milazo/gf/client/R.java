package com.milazo.gf.client;

/**
 * Unity3D Android项目中避免与主项目的R类id命名空间冲突，仅以Unity项目自带的R类为代理，实际资源id保存在代理工程中。
 * 
 * 每次修改Unity主工程中的R类内容后，都需要同步到此类中去。
 * 
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int gf_arr=0x7f020000;
        public static final int gf_back=0x7f020001;
        public static final int gf_bg=0x7f020002;
        public static final int gf_btn_alipay=0x7f020003;
        public static final int gf_btn_wechat=0x7f020004;
        public static final int gf_icon=0x7f020005;
        public static final int gf_line=0x7f020006;
    }
    public static final class id {
        public static final int gf_btn_alipay=0x7f06000d;
        public static final int gf_btn_back=0x7f060001;
        public static final int gf_btn_pribetra_wechatPay=0x7f06000e;
        public static final int gf_btn_no=0x7f060011;
        public static final int gf_btn_ok=0x7f060012;
        public static final int gf_dlg_msg=0x7f060010;
        public static final int gf_label_costUnit=0x7f06000b;
        public static final int gf_label_goodsCost=0x7f060009;
        public static final int gf_label_goodsName=0x7f060003;
        public static final int gf_label_goodsPrice=0x7f060006;
        public static final int gf_line=0x7f06000c;
        public static final int gf_ll1=0x7f060000;
        public static final int gf_rl1=0x7f060002;
        public static final int gf_rl2=0x7f060005;
        public static final int gf_rl3=0x7f060008;
        public static final int gf_rl6=0x7f06000f;
        public static final int gf_text_goodsCost=0x7f06000a;
        public static final int gf_text_goodsName=0x7f060004;
        public static final int gf_text_goodsPrice=0x7f060007;
    }
    public static final class layout {
        public static final int gf_activity_main=0x7f030000;
        public static final int gf_activity_main_landscape=0x7f030001;
        public static final int gf_activity_main_portrait=0x7f030002;
        public static final int gf_tip_dialog=0x7f030003;
    }
    public static final class string {
        public static final int gf_app_name=0x7f040000;
        public static final int gf_company_copyright=0x7f040006;
        public static final int gf_company_name=0x7f040007;
        public static final int gf_company_qq=0x7f040005;
        public static final int gf_desc_alipay=0x7f04000b;
        public static final int gf_desc_wechatPay=0x7f04000c;
        public static final int gf_label_goodsCost=0x7f040003;
        public static final int gf_label_goodsName=0x7f040001;
        public static final int gf_label_goodsPrice=0x7f040002;
        public static final int gf_label_yuan=0x7f040004;
        public static final int gf_msg_cancelPay=0x7f04000d;
        public static final int gf_msg_payErr=0x7f04000e;
        public static final int gf_text_alipay=0x7f040008;
        public static final int gf_text_default_value=0x7f04000a;
        public static final int gf_text_wechatPay=0x7f040009;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
