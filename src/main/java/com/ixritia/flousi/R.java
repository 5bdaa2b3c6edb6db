package com.ixritia.flousi;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background;

    static {
      ic_launcher_background = 0x7f060044;
    }

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_background;

    public static int ic_launcher_foreground;

    public static int splash;

    public static int widget_bg;

    public static int widget_btn;

    public static int widget_btn_soft;

    static {
      ic_launcher_background = 0x7f080077;
      ic_launcher_foreground = 0x7f080078;
      splash = 0x7f080088;
      widget_bg = 0x7f08008c;
      widget_btn = 0x7f08008d;
      widget_btn_soft = 0x7f08008e;
    }

    private drawable() {
    }
  }

  public static final class id {
    public static int d_amount;

    public static int d_root;

    public static int q_exp;

    public static int q_inc;

    public static int q_tr;

    public static int w_add_exp;

    public static int w_add_inc;

    public static int w_balance;

    public static int w_root;

    public static int w_sub;

    public static int w_title;

    static {
      d_amount = 0x7f090053;
      d_root = 0x7f090054;
      q_exp = 0x7f090087;
      q_inc = 0x7f090088;
      q_tr = 0x7f090089;
      w_add_exp = 0x7f0900cf;
      w_add_inc = 0x7f0900d0;
      w_balance = 0x7f0900d1;
      w_root = 0x7f0900d2;
      w_sub = 0x7f0900d3;
      w_title = 0x7f0900d4;
    }

    private id() {
    }
  }

  public static final class layout {
    public static int activity_main;

    public static int widget_daily;

    public static int widget_flousi;

    public static int widget_quick;

    static {
      activity_main = 0x7f0c001c;
      widget_daily = 0x7f0c002f;
      widget_flousi = 0x7f0c0030;
      widget_quick = 0x7f0c0031;
    }

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher;

    public static int ic_launcher_foreground;

    public static int ic_launcher_round;

    static {
      ic_launcher = 0x7f0d0000;
      ic_launcher_foreground = 0x7f0d0001;
      ic_launcher_round = 0x7f0d0002;
    }

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name;

    public static int custom_url_scheme;

    public static int package_name;

    public static int title_activity_main;

    public static int widget_add_exp;

    public static int widget_add_inc;

    public static int widget_daily_desc;

    public static int widget_desc;

    public static int widget_nodata;

    public static int widget_quick_desc;

    public static int widget_spent;

    public static int widget_title;

    public static int widget_today_label;

    public static int widget_transfer;

    static {
      app_name = 0x7f0e001c;
      custom_url_scheme = 0x7f0e0037;
      package_name = 0x7f0e0044;
      title_activity_main = 0x7f0e0047;
      widget_add_exp = 0x7f0e0048;
      widget_add_inc = 0x7f0e0049;
      widget_daily_desc = 0x7f0e004a;
      widget_desc = 0x7f0e004b;
      widget_nodata = 0x7f0e004c;
      widget_quick_desc = 0x7f0e004d;
      widget_spent = 0x7f0e004e;
      widget_title = 0x7f0e004f;
      widget_today_label = 0x7f0e0050;
      widget_transfer = 0x7f0e0051;
    }

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme;

    public static int AppTheme_NoActionBar;

    public static int AppTheme_NoActionBarLaunch;

    static {
      AppTheme = 0x7f0f0005;
      AppTheme_NoActionBar = 0x7f0f0006;
      AppTheme_NoActionBarLaunch = 0x7f0f0007;
    }

    private style() {
    }
  }

  public static final class xml {
    public static int config;

    public static int file_paths;

    public static int widget_daily_info;

    public static int widget_flousi_info;

    public static int widget_quick_info;

    static {
      config = 0x7f110000;
      file_paths = 0x7f110001;
      widget_daily_info = 0x7f110002;
      widget_flousi_info = 0x7f110003;
      widget_quick_info = 0x7f110004;
    }

    private xml() {
    }
  }
}
