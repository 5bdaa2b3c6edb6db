package androidx.coordinatorlayout;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int coordinatorLayoutStyle;

    public static int keylines;

    public static int layout_anchor;

    public static int layout_anchorGravity;

    public static int layout_behavior;

    public static int layout_dodgeInsetEdges;

    public static int layout_insetEdge;

    public static int layout_keyline;

    public static int statusBarBackground;

    static {
      coordinatorLayoutStyle = 0x7f040067;
      keylines = 0x7f0400a2;
      layout_anchor = 0x7f0400a6;
      layout_anchorGravity = 0x7f0400a7;
      layout_behavior = 0x7f0400a8;
      layout_dodgeInsetEdges = 0x7f0400a9;
      layout_insetEdge = 0x7f0400aa;
      layout_keyline = 0x7f0400ab;
      statusBarBackground = 0x7f0400f2;
    }

    private attr() {
    }
  }

  public static final class id {
    public static int bottom;

    public static int end;

    public static int left;

    public static int none;

    public static int right;

    public static int start;

    public static int top;

    static {
      bottom = 0x7f090044;
      end = 0x7f09005c;
      left = 0x7f090073;
      none = 0x7f09007d;
      right = 0x7f09008c;
      start = 0x7f0900aa;
      top = 0x7f0900c4;
    }

    private id() {
    }
  }

  public static final class style {
    public static int Widget_Support_CoordinatorLayout;

    static {
      Widget_Support_CoordinatorLayout = 0x7f0f016b;
    }

    private style() {
    }
  }

  public static final class styleable {
    public static int CoordinatorLayout_Layout_android_layout_gravity;

    public static int CoordinatorLayout_Layout_layout_anchor;

    public static int CoordinatorLayout_Layout_layout_anchorGravity;

    public static int CoordinatorLayout_Layout_layout_behavior;

    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges;

    public static int CoordinatorLayout_Layout_layout_insetEdge;

    public static int CoordinatorLayout_Layout_layout_keyline;

    public static int CoordinatorLayout_keylines;

    public static int CoordinatorLayout_statusBarBackground;

    public static int[] CoordinatorLayout;

    public static int[] CoordinatorLayout_Layout;

    static {
      CoordinatorLayout_Layout_layout_anchor = 1;
      CoordinatorLayout_Layout_layout_anchorGravity = 2;
      CoordinatorLayout_Layout_layout_behavior = 3;
      CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
      CoordinatorLayout_Layout_layout_insetEdge = 5;
      CoordinatorLayout_Layout_layout_keyline = 6;
      CoordinatorLayout_statusBarBackground = 1;
      CoordinatorLayout = new int[] {0x7f0400a2, 0x7f0400f2};
      CoordinatorLayout_Layout = new int[] {0x010100b3, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8, 0x7f0400a9,
          0x7f0400aa, 0x7f0400ab};
    }

    private styleable() {
    }
  }
}
