package com.android.dazhihui;

import android.app.Activity;

import java.util.Stack;
import java.util.Vector;

/**
 * State shared by the legacy screens: screen geometry, the self stock list and its table, the
 * stock picked last and the server time of the last quote.
 */
public class GlobalState {

    /** Line height of the table font, in pixels. */
    public static class Font {
        public int height;

        public Font(int height) {
            this.height = height;
        }
    }

    public static int screenWidth;
    public static int screenHeight;
    public static int titleHeight;
    public static int bottomHeight;
    public static int taskBarHeight;
    public static float scale = 1.0f;
    public static Font font = new Font(24);
    public static ScreenRect tableRect;
    public static final Stack<Activity> screenStack = new Stack<>();

    /** Self stock codes and their count. */
    public static Vector<String> vecFreeStock = new Vector<>();
    public static int selfStockCount;

    /** The self stock table's columns: whether each is shown, and its id. */
    public static boolean[] columnEnabled = {true, true, true, true, true, true};
    public static byte[] columnIds = {1, 2, 3, 4, 5, 6};

    public static String[] stockCodeList;
    public static int selectedIndex;
    public static String selectedCode;
    public static String selectedName;

    public static int serverHour;
    public static int serverMinute;
    public static int serverSecond;

    /** Rows per page of the trade query tables. */
    public static int tradePageSize = 20;
    public static int pageRowCount = 20;

    public static boolean isDebug() {
        return SettingManager.getInstance().isDebug();
    }
}
