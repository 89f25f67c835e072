/*
 * Shows a bottom popup with three wheels for year, month and day and reports the picked date to an
 * OnClickOkListener as one "year-month-day" string. The constructor inflates the layout, loads the
 * default lists from DatePackerUtil and wires the wheel listeners. Picking a year rebuilds the
 * month and day lists, and picking a month rebuilds the day list to fit that month's length. The
 * year, month and day strings are shared by the three listeners, setCurDateShow and the OK button.
 * Callers set the optional target date, min/max range, tip text and listener before calling show.
 */
package com.android.dazhihui.ui.delegate.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.pickerview.LoopListener;
import com.android.dazhihui.ui.widget.pickerview.LoopView;
import com.android.dazhihui.util.Util;

import java.util.Calendar;
import java.util.List;

public class PopBirthHelper {
    /**
     * Set only by callers through setHaveChoose; while true, show leaves the wheels alone and
     * setLastChoosePosition restores the saved indexes.
     */
    private boolean hasChoose;
    /**
     * Wheel indexes, not date values; they are written by the wheel listeners and read back by
     * setLastChoosePosition.
     */
    private int lastChooseYear;
    private int lastChooseMonth;
    private int lastChooseDay;

    private Button mBtnTips;
    private String tips;
    private PopupWindow pop;
    private Context context;
    /**
     * When true, the host Activity window is dimmed to 0.5 alpha until the popup is dismissed or
     * OK is pressed.
     */
    private boolean isShowTranslucent = false;
    private LoopView loopView1;
    private LoopView loopView2;
    private LoopView loopView3;
    /**
     * Set together by setDstCalendar; only srcEffect2 is read, by the year listener, to seed the
     * month wheel from dstCalendar once.
     */
    private boolean srcEffect1 = false, srcEffect2 = false, srcEffect3 = false;
    /**
     * Target date to preselect; when null, setCurDateShow only falls back to its default index.
     */
    private Calendar dstCalendar = null;
    /**
     * If either bound is non-null, the range lists from DatePackerUtil replace the fixed birth
     * lists, and the month and day wheels jump to their first entry on each change.
     */
    private Calendar minCalendar = null;
    private Calendar maxCalendar = null;
    private List<String> listYear;
    private List<String> listMonth;
    private List<String> listDay;
    /**
     * Empty until the first selection callback; the listeners treat an empty value as "first time"
     * and fill it from today's date instead of the label.
     */
    private String year, month, day;
    private OnClickOkListener onClickOkListener;
    /**
     * Today's day of month (1-based) and month (0-based), used as default wheel indexes.
     */
    private int mCurrentDay;
    private int mCurrentMonth;
    private View view;

    public PopBirthHelper(Context ctx) {
        this.context = ctx;
        LayoutInflater inflater;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.picker_birth, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // initPop must run after the PopupWindow exists, and initData must run before initView
        // because initView hands the lists to the wheels.
        initPop();
        initData();
        initView();
    }

    private void initData() {
        listYear = DatePackerUtil.getNormalYearList();
        listMonth = DatePackerUtil.getBirthMonthList();
        listDay = DatePackerUtil.getBirthDay31List();
    }

    private void initPop() {
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a tap outside
        // closes the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Installs the dismiss wrapper that restores window alpha even when no caller listener is
        // given.
        setOnDismissListener(null);
    }

    private void initView() {
        Button btnOK = view.findViewById(R.id.btnOK);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        mBtnTips = (Button) view.findViewById(R.id.btn_tips);
        loopView1 = view.findViewById(R.id.loopView1);
        loopView2 = view.findViewById(R.id.loopView2);
        loopView3 = view.findViewById(R.id.loopView3);
        final Calendar calendar = Calendar.getInstance();
        mCurrentMonth = calendar.get(Calendar.MONTH);
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        loopView1.setList(listYear);
        loopView1.setNotLoop();
        // Index defaults: the 0-based Calendar month, and the day minus one, so today's day 15
        // maps to index 14.
        lastChooseMonth = mCurrentMonth;
        lastChooseDay = mCurrentDay - 1;

        loopView2.setList(listMonth);
        loopView2.setNotLoop();
        loopView3.setList(listDay);
        loopView3.setNotLoop();
        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                lastChooseYear = item;
                String str = listYear.get(item);
                // On the first callback year is empty, so it becomes the current calendar year
                // whatever label was selected; later callbacks strip the 年 suffix from the label.
                if (TextUtils.isEmpty(year)) {
                    year = calendar.get(Calendar.YEAR) + "";
                } else {
                    year = str.replace("年", "");
                }

                // Without a range, the month list is reset and the day list is sized by the month
                // string: 30 for April, June, September and November, 31 otherwise.
                if (minCalendar == null && maxCalendar == null) {
                    listMonth = DatePackerUtil.getBirthMonthList();
                    listDay = ("4".equals(month) || "6".equals(month) || "9".equals(month) || "11".equals(month))
                            ? DatePackerUtil.getBirthDay30List() : DatePackerUtil.getBirthDay31List();
                    loopView2.setList(listMonth);
                    loopView3.setList(listDay);
                } else {
                    // With a range, the month list is rebuilt for the chosen year, and the day
                    // list starts from a 31-day month that is then bounded by the range.
                    listMonth = DatePackerUtil.getMonthRangeList(Util.getSafeInteger(year), dstCalendar, minCalendar, maxCalendar);
                    if (TextUtils.isEmpty(month)) {
                        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                    }
                    listDay = DatePackerUtil.getMinDayList(Util.getSafeInteger(year), Util.getSafeInteger(month), 31, dstCalendar, minCalendar, maxCalendar);
                    loopView2.setList(listMonth);
                    loopView3.setList(listDay);
                }

                // February needs the year: a leap year by isRunYear gets 29 days, others 28, and
                // the list is rebuilt only if its size differs.
                if (!TextUtils.isEmpty(month) && month.equals("2")) {
                    if (DatePackerUtil.isRunYear(year) && listDay.size() != 29) {
                        if (minCalendar == null && maxCalendar == null) {
                            listDay = DatePackerUtil.getBirthDay29List();
                        } else {
                            listDay = DatePackerUtil.getMinDayList(Util.getSafeInteger(year), Util.getSafeInteger(month), 29, dstCalendar, minCalendar, maxCalendar);
                        }
                        loopView3.setList(listDay);
                    } else if (!DatePackerUtil.isRunYear(year) && listDay.size() != 28) {
                        if (minCalendar == null && maxCalendar == null) {
                            listDay = DatePackerUtil.getBirthDay28List();
                        } else {
                            listDay = DatePackerUtil.getMinDayList(Util.getSafeInteger(year), Util.getSafeInteger(month), 28, dstCalendar, minCalendar, maxCalendar);
                        }
                        loopView3.setList(listDay);
                    }
                }
                // The first year selection after setDstCalendar moves the month wheel to
                // dstCalendar's month; later ones under a range reset it to the first entry.
                if (srcEffect2) {
                    srcEffect2 = false;
                    setCurDateShow(Calendar.MONTH, 0, loopView2);
                } else if (minCalendar != null || maxCalendar != null) {
                    loopView2.setCurrentItem(0);
                }
            }
        });
        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                lastChooseMonth = item;
                String str = listMonth.get(item);
                // As with year, the first callback uses today's month number, so January is stored
                // as "1", not the label.
                if (TextUtils.isEmpty(month)) {
                    month = (calendar.get(Calendar.MONTH) + 1) + "";
                } else {
                    month = str.replace("月", "");
                }

                // February's length can only be chosen once year is set; with an empty year the
                // day list is left unchanged.
                if (month.equals("2")) {
                    if (!TextUtils.isEmpty(year)) {
                        if (DatePackerUtil.isRunYear(year) && listDay.size() != 29) {
                            if (minCalendar == null && maxCalendar == null) {
                                listDay = DatePackerUtil.getBirthDay29List();
                            } else {
                                listDay = DatePackerUtil.getMinDayList(Util.getSafeInteger(year), Util.getSafeInteger(month), 29, dstCalendar, minCalendar, maxCalendar);
                            }
                            loopView3.setList(listDay);
                        } else if (!TextUtils.isEmpty(year) && !DatePackerUtil.isRunYear(year) && listDay.size() != 28) {
                            if (minCalendar == null && maxCalendar == null) {
                                listDay = DatePackerUtil.getBirthDay28List();
                            } else {
                                listDay = DatePackerUtil.getMinDayList(Util.getSafeInteger(year), Util.getSafeInteger(month), 28, dstCalendar, minCalendar, maxCalendar);
                            }
                            loopView3.setList(listDay);
                        }
                    }
                } else if (month.equals("1")
                        || month.equals("3") || month.equals("5")
                        || month.equals("7") || month.equals("8")
                        || month.equals("10") || month.equals("12")) {
                    // The size check skips rebuilding when the current list already has the right
                    // length, for example moving from March to May keeps the 31-day list.
                    if (listDay.size() != 31) {
                        if (minCalendar == null && maxCalendar == null) {
                            listDay = DatePackerUtil.getBirthDay31List();
                        } else {
                            listDay = DatePackerUtil.getMinDayList(Util.getSafeInteger(year), Util.getSafeInteger(month), 31, dstCalendar, minCalendar, maxCalendar);
                        }
                        loopView3.setList(listDay);
                    }
                } else if (month.equals("4") || month.equals("6")
                        || month.equals("9") || month.equals("11")) {
                    if (listDay.size() != 30) {
                        if (minCalendar == null && maxCalendar == null) {
                            listDay = DatePackerUtil.getBirthDay30List();
                        } else {
                            listDay = DatePackerUtil.getMinDayList(Util.getSafeInteger(year), Util.getSafeInteger(month), 30, dstCalendar, minCalendar, maxCalendar);
                        }
                        loopView3.setList(listDay);
                    }
                }
                // Selects dstCalendar's day if one is set, otherwise index 0, and stores that
                // label in day.
                setCurDateShow(Calendar.DATE, 0, loopView3);
                // Under a range the day wheel is always reset to the first entry, overriding any
                // dstCalendar match above.
                if (minCalendar != null || maxCalendar != null) {
                    loopView3.setCurrentItem(0);
                }
            }
        });
        loopView3.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // A month change can shrink the day list, for example from 31 to 28 entries, so an
                // index left from the old list is ignored.
                if (item >= listDay.size()) {
                    return;
                }
                lastChooseDay = item;
                String str = listDay.get(item);
                // With a lower bound the label is always used; without one, the first callback
                // takes today's day number instead.
                if (minCalendar != null) {
                    day = str.replace("日", "");
                } else {
                    if (TextUtils.isEmpty(day)) {
                        day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                    } else {
                        day = str.replace("日", "");
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the window alpha before dismissing; the dismiss wrapper does the same.
                if (isShowTranslucent) {
                    setWindowAlpah(1.0f);
                }
                pop.dismiss();
                // The Handler is created on the click thread, so the callback runs there 500 ms
                // after the popup closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Day may still carry the 日 suffix when it was set by setCurDateShow, so
                        // it is stripped here.
                        onClickOkListener.onClickOk(year + "-" + month + "-" + day.replace("日", ""));
                    }
                }, 500);
            }
        });
    }

    /**
     * Caller flag saying a date was picked before, so the wheels should reopen at their last
     * indexes.
     */
    public void setHaveChoose(boolean b) {
        hasChoose = b;
    }

    /**
     * Has effect only when setHaveChoose(true) was called; the indexes are the ones recorded by
     * the wheel listeners.
     */
    public void setLastChoosePosition() {
        if (hasChoose) {
            loopView1.setCurrentItem(lastChooseYear);
            loopView2.setCurrentItem(lastChooseMonth);
            loopView3.setCurrentItem(lastChooseDay);
        }
    }

    /**
     * Should be called before the first year selection, since srcEffect2 is consumed once there to
     * seed the month wheel.
     */
    public void setDstCalendar(Calendar dstCalendar) {
        this.dstCalendar = dstCalendar;
        srcEffect1 = true;
        srcEffect2 = true;
        srcEffect3 = true;
    }

    /**
     * Builds the year list from the bounds and the month and day lists for today's year and month,
     * reading dstCalendar as it stands at this call.
     */
    public void setMinMaxCalendar(Calendar minDst, Calendar maxDst) {
        this.minCalendar = minDst;
        this.maxCalendar = maxDst;
        Calendar calendar = Calendar.getInstance();
        listYear = DatePackerUtil.getYearRangeList(minDst, maxDst);
        listMonth = DatePackerUtil.getMonthRangeList(calendar.get(Calendar.YEAR), dstCalendar, minDst, maxDst);
        listDay = DatePackerUtil.getMinDayList(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 31, dstCalendar, minDst, maxDst);
        // Looks up the same wheels as the fields by id and loads the new lists into them.
        LoopView loopView1 = (LoopView) view.findViewById(R.id.loopView1);
        LoopView loopView2 = (LoopView) view.findViewById(R.id.loopView2);
        LoopView loopView3 = (LoopView) view.findViewById(R.id.loopView3);
        loopView1.setList(listYear);
        loopView2.setList(listMonth);
        loopView3.setList(listDay);
    }


    /**
     * Moves a wheel to the entry whose number equals dstCalendar's field plus the offset. If
     * nothing matches, or there is no dstCalendar, defaultIndex is used. The label is then stored
     * in year, month or day, with the suffix kept except for month.
     */
    private void setCurDateShow(int showType, int defaultIndex, LoopView loopView) {
        if (dstCalendar != null && loopView != null) {
            int start = 0;
            int offset = 0;
            List list = listYear;
            // For MONTH this is 0-based, so a March dstCalendar gives 2.
            int dstVal = dstCalendar.get(showType);
            if (showType == Calendar.YEAR) {
                start = 0;
                offset = 0;
                list = listYear;
            } else if (showType == Calendar.MONTH) {
                start = 0;
                // Offset 1 turns the 0-based month into the label number: March gives 2 + 1 = 3,
                // matching the label that reads 3 once 月 is removed.
                offset = 1;
                list = listMonth;
            } else if (showType == Calendar.DATE) {
                start = 0;
                offset = 0;
                list = listDay;
            }

            for (int size = list.size(); start < size; ++start) {
                // 1, 2 and 5 are the values of Calendar.YEAR, MONTH and DATE, so each list has its
                // own suffix removed before parsing.
                String s = ((String) list.get(start)).replace(showType == 1 ? "年" : (showType == 2 ? "月" : (showType == 5 ? "日" : "年")), "");
                if (Util.getSafeInteger(s) == dstVal + offset) {
                    defaultIndex = start;
                    break;
                }
            }
        }

        // defaultIndex must be a valid index into the chosen list, whether it matched or is the
        // caller's fallback.
        if (showType == Calendar.YEAR) {
            year = String.valueOf(listYear.get(defaultIndex));
        } else if (showType == Calendar.MONTH) {
            month = String.valueOf(listMonth.get(defaultIndex)).replace("月", "");
        } else if (showType == Calendar.DATE) {
            // Unlike month, the day label keeps its suffix here, which the OK handler strips.
            day = String.valueOf(listDay.get(defaultIndex));
        }
        if (loopView != null) {
            loopView.setCurrentItem(defaultIndex);
        }
    }


    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    /**
     * Wraps the caller's listener so that every dismissal, whether by outside tap, Cancel or OK,
     * first restores the window alpha when translucency is on.
     */
    public void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isShowTranslucent) {
                    setWindowAlpah(1.0f);
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * Dims at once, before show; passing false does not restore the alpha itself.
     */
    public void setShowTranslucent(boolean isShowTranslucent) {
        this.isShowTranslucent = isShowTranslucent;
        if (isShowTranslucent) {
            setWindowAlpah(0.5f);
        }
    }

    /**
     * An empty or null text leaves the tip button as it is.
     */
    public void setTipName(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            mBtnTips.setText(tips);
            mBtnTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires context to be an Activity; it sets the alpha of the Activity window and adds
     * FLAG_DIM_BEHIND on each call.
     */
    public void setWindowAlpah(float f) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
        params.alpha = f;
        ((Activity) context).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Without a range, a dstCalendar year is matched with index 49 as fallback, and with no target
     * and no earlier pick, the wheels move to index 49, today's month and today's day.
     */
    public void show(View parent) {
        if (minCalendar == null && maxCalendar == null) {
            if (dstCalendar != null) {
                setCurDateShow(Calendar.YEAR, 49, loopView1);
            } else {
                if (!hasChoose) {
                    // Index 49 must exist in the normal year list.
                    loopView1.setCurrentItem(49);
                    loopView2.setCurrentItem(mCurrentMonth);
                    loopView3.setCurrentItem(mCurrentDay - 1);
                }
            }
        } else {
            // Under a range, the year wheel matches dstCalendar's year or falls back to the first
            // year in the range.
            setCurDateShow(Calendar.YEAR, 0, loopView1);
        }
        // Anchored to the bottom of the window that holds parent, with no offset.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives the date joined by hyphens, with month and day as plain numbers.
     */
    public interface OnClickOkListener {
        void onClickOk(String date);
    }
}
