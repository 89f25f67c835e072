/*
 * Shows a tab-style menu strip whose layout is picked by the integer mType (0 through 21) and
 * tracks one selected index, mSelectedIndex, for whichever layout is showing. The constructor
 * reads the type and optional drawables from XML attributes. init() loads the default drawables
 * and the starting index, and initView() inflates a wrapper plus the type's own layout, binds that
 * layout's views into per-type arrays and attaches one MyClickListener to them. A click turns the
 * view id into an index, stores it, calls updateSelected() to restyle the strip and reports
 * (mType, index) to the OnChangeListener. Several public setters work only on arrays that a single
 * type's branch of initView creates, so they need that type to be built first.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.List;

/**
 * {自选股类型改变的，点中的状态} {类似于RadionItem}
 */
public class MenuItemView extends LinearLayout {

    /**
     * Layout selector, read from the DZHLayout_type attribute (default 0) and changed by setType.
     * It picks both the inflated layout and the branch used in initView, updateSelected and the
     * mType-guarded setters.
     */
    private int mType;
    private Context mContext;
    /**
     * Background drawables shared by every item. resid is the selected background for most types.
     * unreside2 is the unselected background for most types. unresid is used only as the
     * unselected background for type 1. The constructor may replace resid and unreside2 with
     * attribute values after init() has loaded defaults.
     */
    private Drawable resid, unresid, unreside2;
    /**
     * Selected background used only by type 1, paired with unresid as that type's unselected
     * background.
     */
    private Drawable resid2;
    /**
     * 记录当前选中的index
     */
    private int mSelectedIndex;

    /**
     * mTy22Bg and mTy22TextColor receive resource ids in changeLookFace for type 21, chosen by the
     * current LookFace.
     */
    private int mTy22Bg;
    private int mTy22TextColor;
    /**
     * Icon inside the type-12 layout. updateSelected swaps its image between two drawables, but
     * only while isLandmine is true.
     */
    private ImageView imageView;

    /**
     * Receives (mType, index) after a click changes the selection, and on some ids after every
     * click. It may be null, and every call site checks for that.
     */
    private OnChangeListener listener;

    /**
     * Four row containers for type 1. updateMenu makes one visible for each label it fills. The
     * array is allocated on every initView call but filled only in the type-1 branch.
     */
    private LinearLayout[] mTy2Content;
    /**
     * Four type-1 labels, styled with resid2/unresid and given text by updateMenu.
     */
    private TextView[] Ty2_mTv;
    /**
     * Container next to the type-1 more button. Its clicks reach MyClickListener, which ignores
     * them.
     */
    private LinearLayout mMoreContLayout;

    /**
     * Per-type label arrays; the number in each name is one more than the mType value that fills
     * it, for example Ty9_mTv is bound when mType is 8. An array stays null until its type is
     * built, and it keeps its old views after setType switches away.
     */
    private TextView[] Ty1_mTv, Ty9_mTv, Ty19_mTv;
    private TextView[] Ty10_mTv, Ty3_mTv, Ty4_mTv, Ty11_mTv, Ty6_mTv,
            Ty5_mTv, Ty7_mTv, Ty8_mTv, Ty12_mTv, Ty13_mTv, Ty17_mTv,
            Ty15_mTv, Ty16_mTv, Ty18_mTv, Ty14_mTv, Ty20_mTv, Ty22_mTv;

    /**
     * Five clickable containers for type 18. The listener is attached to these rather than to the
     * Ty19_mTv labels, so type-18 clicks arrive with the menu_ty19xL ids.
     */
    private View[] Ty19_mLl;
    /**
     * Container around the first type-12 label. It receives resid when index 0 is selected and
     * unreside2 otherwise.
     */
    private RelativeLayout rl_view;
    /**
     * Four type-18 indicator views, shown or hidden one at a time by setisExistedLandmine(index,
     * ...), so that index must be 0 to 3.
     */
    private TextView[] Imag19_infi_view;
    /**
     * Five type-18 icons. updataImgView sets them from codes, and upMoreImg controls only the
     * fifth.
     */
    private ImageView[] Img19_view;
    /**
     * Two type-20 icons reached by setImgVisible/setImgInVisible with type minus 3, so valid type
     * arguments are 3 and 4.
     */
    private ImageView[] Img21_view;
    /**
     * Allocated with five slots in the type-18 branch and never filled or read in this class.
     */
    private View[] mView;
    /**
     * The fifth type-18 container, the same view as Ty19_mLl[4]. updateSelected and updateMoreView
     * recolor its background.
     */
    private View moreView;
    /**
     * Five type-20 gap views. setViewInVisible hides View21[type - 1] along with label
     * Ty21_mTv[type], so type runs from 1 to 5.
     */
    private View[] View21;
    /**
     * Two type-20 wrappers that follow the background of labels 2 and 3 when those are selected.
     * setViewInVisible(3) also hides the second one.
     */
    private View[] Ll21_view;
    /**
     * More button for type 1. Its clicks reach MyClickListener, which ignores them.
     */
    private ImageButton mBtn;

    /**
     * Six type-20 labels, indexed 0 to 5 by the click handler, upTextViewText and
     * setViewInVisible.
     */
    private TextView[] Ty21_mTv;
    /**
     * Set by setisExistedLandmine. The type-12 branch of updateSelected reads it to decide whether
     * to swap the imageView drawable. Changing it does not redraw by itself; it takes effect on
     * the next updateSelected call.
     */
    private boolean isLandmine = false;

    /**
     * Callback for selection changes raised by clicks. setSelectIndex and setCurIndex never call
     * it, so programmatic changes are silent.
     */
    public static interface OnChangeListener {
        /**
         * 返回新的类型和选中的index
         */
        public void changed(int mType, int selectIndex);
    }

    /**
     * Replaces any previous listener; passing null stops notifications. It survives setType,
     * because rebuilding the views does not touch this field.
     */
    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * For creation from code. attrs is null here, so no attribute is set and the type defaults to
     * 0, which gives the four-item menu_layout_type1 strip.
     */
    public MenuItemView(Context context) {
        this(context, null);
    }


    /**
     * Used for XML inflation. The steps are ordered: mType must be read before init() because
     * init() picks the starting index from it, and initView() must run last so it sees the final
     * drawables.
     */
    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The TypedArray must be recycled after use, which happens once both drawables have been
        // read.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DZHLayout);
        // Falls back to 0 when the attribute is absent, so an XML-declared view without a type
        // builds the type-0 layout.
        mType = mTypedArray.getInt(R.styleable.DZHLayout_type, 0);
        // Loads the default drawables and sets mSelectedIndex to 1 for type 4 or 0 for any other
        // type, before the attribute drawables may override them.
        init();
        // This must follow init(): the attribute values override the defaults init() loaded. When
        // an attribute is not set, the default loaded by init() is kept.
        if (mTypedArray.hasValue(R.styleable.DZHLayout_selectdrawable)) {
            resid = mTypedArray.getDrawable(R.styleable.DZHLayout_selectdrawable);
        }
        if (mTypedArray.hasValue(R.styleable.DZHLayout_unseldrawable)) {
            unreside2 = mTypedArray.getDrawable(R.styleable.DZHLayout_unseldrawable);
        }
        mTypedArray.recycle();
        // Builds the children for the final mType and applies the look face and the selection
        // styling.
        initView();
    }

    /**
     * Switching to the current type does nothing. Otherwise the old children are removed and a new
     * layout is built. mSelectedIndex is kept, so an index that is out of range for the new type
     * styles nothing as selected. For example, index 4 from type 18 carried into type 4, which has
     * two labels, leaves both labels unselected.
     */
    public void setType(int type) {
        if (mType == type) return;
        // Old children must go first, since initView() appends a fresh wrapper with addView, and
        // skipping this would stack two strips.
        removeAllViews();
        mType = type;
        initView();
    }

    /**
     * Builds the whole view tree for mType. It inflates the shared wrapper, inflates the per-type
     * layout into it, binds that type's views into arrays and wires click handling. It then adds
     * the wrapper to this view and applies the look face and the selection styling. mType must be
     * 0 to 21, because any other value leaves layoutId at 0, which names no layout.
     */
    private void initView() {
        // Inflating with a null root drops the XML root's layout params, which is why explicit
        // MATCH_PARENT params are set on the next lines.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.ui_menu_item_layout, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // Maps mType n to menu_layout_type(n+1): for example, mType 8 gives menu_layout_type9. The
        // one exception is that 17 and 18 both use menu_layout_type19.
        int layoutId = 0;
        switch (mType) {
            case 0:
                layoutId = R.layout.menu_layout_type1;
                break;
            case 2:
                layoutId = R.layout.menu_layout_type3;
                break;
            case 7:
                layoutId = R.layout.menu_layout_type8;
                break;
            case 3:
                layoutId = R.layout.menu_layout_type4;
                break;
            case 4:
                layoutId = R.layout.menu_layout_type5;
                break;
            case 5:
                layoutId = R.layout.menu_layout_type6;
                break;
            case 8:
                layoutId = R.layout.menu_layout_type9;
                break;
            case 9:
                layoutId = R.layout.menu_layout_type10;
                break;
            case 10:
                layoutId = R.layout.menu_layout_type11;
                break;
            case 11:
                layoutId = R.layout.menu_layout_type12;
                break;
            case 12:
                layoutId = R.layout.menu_layout_type13;
                break;
            case 1:
                layoutId = R.layout.menu_layout_type2;
                break;
            case 13:
                layoutId = R.layout.menu_layout_type14;
                break;
            case 6:
                layoutId = R.layout.menu_layout_type7;
                break;
            case 14:
                layoutId = R.layout.menu_layout_type15;
                break;
            case 15:
                layoutId = R.layout.menu_layout_type16;
                break;
            case 16:
                layoutId = R.layout.menu_layout_type17;
                break;
            case 17:
            case 18:
                layoutId = R.layout.menu_layout_type19;
                break;
            case 19:
                layoutId = R.layout.menu_layout_type20;
                break;
            case 20:
                layoutId = R.layout.menu_layout_type21;
                break;
            case 21:
                layoutId = R.layout.menu_layout_type22;
                break;
        }
        // attachToRoot is true, so the type layout becomes a child of the wrapper, and the
        // findViewById calls below search the combined tree.
        LayoutInflater.from(this.getContext()).inflate(layoutId, view, true);
        // One listener instance serves every clickable item of this build; it tells items apart by
        // view id, not by reference.
        MyClickListener mListener = new MyClickListener();
        // Reallocated on every build, so after setType the containers of a previous type-1 build
        // are dropped; the slots stay null unless mType is 1.
        mTy2Content = new LinearLayout[4];
        // Each branch binds only the views its layout contains and stores them in that type's
        // arrays. Arrays for other types keep whatever an earlier build put in them.
        switch (mType) {
            case 0:
                Ty1_mTv = new TextView[4];
                // Array position equals the index the click handler assigns: menu_ty1 to menu_ty4
                // become indices 0 to 3.
                Ty1_mTv[0] = (TextView) view.findViewById(R.id.menu_ty1);
                Ty1_mTv[1] = (TextView) view.findViewById(R.id.menu_ty2);
                Ty1_mTv[2] = (TextView) view.findViewById(R.id.menu_ty3);
                Ty1_mTv[3] = (TextView) view.findViewById(R.id.menu_ty4);

                for (int i = 0; i < Ty1_mTv.length; i++) {
                    Ty1_mTv[i].setClickable(true);
                    Ty1_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 1:
                // Type 1 wires the more button and its container to the same listener, but the
                // listener takes no action for those ids.
                mBtn = (ImageButton) view.findViewById(R.id.btnMoreNews);
                mMoreContLayout = (LinearLayout) view.findViewById(R.id.moreCont);
                mBtn.setOnClickListener(mListener);
                mMoreContLayout.setOnClickListener(mListener);
                Ty2_mTv = new TextView[4];
                Ty2_mTv[0] = (TextView) view.findViewById(R.id.menu_ty11);
                Ty2_mTv[1] = (TextView) view.findViewById(R.id.menu_ty22);
                Ty2_mTv[2] = (TextView) view.findViewById(R.id.menu_ty23);
                Ty2_mTv[3] = (TextView) view.findViewById(R.id.menu_ty24);

                // The four containers start INVISIBLE; updateMenu reveals one for each label it
                // receives.
                mTy2Content[0] = (LinearLayout) view.findViewById(R.id.idIL);
                mTy2Content[1] = (LinearLayout) view.findViewById(R.id.idIIL);
                mTy2Content[2] = (LinearLayout) view.findViewById(R.id.idIIIL);
                mTy2Content[3] = (LinearLayout) view.findViewById(R.id.idIIIIL);
                // Hiding the rows here means a type-1 strip shows nothing until updateMenu
                // supplies labels.
                for (int i = 0; i < mTy2Content.length; i++) {
                    mTy2Content[i].setVisibility(View.INVISIBLE);
                }

                for (int i = 0; i < Ty2_mTv.length; i++) {
                    Ty2_mTv[i].setClickable(true);
                    Ty2_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 2:
                Ty3_mTv = new TextView[3];
                Ty3_mTv[0] = (TextView) view.findViewById(R.id.menu_ty31);
                Ty3_mTv[1] = (TextView) view.findViewById(R.id.menu_ty32);
                Ty3_mTv[2] = (TextView) view.findViewById(R.id.menu_ty33);

                for (int i = 0; i < Ty3_mTv.length; i++) {
                    Ty3_mTv[i].setClickable(true);
                    Ty3_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 3:
                Ty4_mTv = new TextView[4];
                Ty4_mTv[0] = (TextView) view.findViewById(R.id.menu_ty41);
                Ty4_mTv[1] = (TextView) view.findViewById(R.id.menu_ty42);
                Ty4_mTv[2] = (TextView) view.findViewById(R.id.menu_ty43);
                Ty4_mTv[3] = (TextView) view.findViewById(R.id.menu_ty44);

                for (int i = 0; i < Ty4_mTv.length; i++) {
                    Ty4_mTv[i].setClickable(true);
                    Ty4_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 4:
                Ty5_mTv = new TextView[2];
                Ty5_mTv[0] = (TextView) view.findViewById(R.id.menu_ty51);
                Ty5_mTv[1] = (TextView) view.findViewById(R.id.menu_ty52);

                for (int i = 0; i < Ty5_mTv.length; i++) {
                    Ty5_mTv[i].setClickable(true);
                    Ty5_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 5:
                Ty6_mTv = new TextView[2];
                Ty6_mTv[0] = (TextView) view.findViewById(R.id.menu_ty62);
                Ty6_mTv[1] = (TextView) view.findViewById(R.id.menu_ty63);

                for (int i = 0; i < Ty6_mTv.length; i++) {
                    Ty6_mTv[i].setClickable(true);
                    Ty6_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 6:
                Ty7_mTv = new TextView[3];
                Ty7_mTv[0] = (TextView) view.findViewById(R.id.menu_ty71);
                Ty7_mTv[1] = (TextView) view.findViewById(R.id.menu_ty72);
                Ty7_mTv[2] = (TextView) view.findViewById(R.id.menu_ty73);

                for (int i = 0; i < Ty7_mTv.length; i++) {
                    Ty7_mTv[i].setClickable(true);
                    Ty7_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 7:
                Ty8_mTv = new TextView[3];
                Ty8_mTv[0] = (TextView) view.findViewById(R.id.menu_ty81);
                Ty8_mTv[1] = (TextView) view.findViewById(R.id.menu_ty82);
                Ty8_mTv[2] = (TextView) view.findViewById(R.id.menu_ty83);

                for (int i = 0; i < Ty8_mTv.length; i++) {
                    Ty8_mTv[i].setClickable(true);
                    Ty8_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 8:
                Ty9_mTv = new TextView[5];
                Ty9_mTv[0] = (TextView) view.findViewById(R.id.menu_ty91);
                Ty9_mTv[1] = (TextView) view.findViewById(R.id.menu_ty92);
                Ty9_mTv[2] = (TextView) view.findViewById(R.id.menu_ty93);
                Ty9_mTv[3] = (TextView) view.findViewById(R.id.menu_ty94);
                Ty9_mTv[4] = (TextView) view.findViewById(R.id.menu_ty95);

                for (int i = 0; i < Ty9_mTv.length; i++) {
                    Ty9_mTv[i].setClickable(true);
                    Ty9_mTv[i].setOnClickListener(mListener);
                }
                // When DzhConstCustom.getFlag() returns 8662, the fourth type-8 label's text is
                // replaced with the literal below. This runs only at build time.
                if (DzhConstCustom.getFlag() == 8662) {
                    Ty9_mTv[3].setText("份额");
                }
                break;
            case 9:
                Ty10_mTv = new TextView[2];
                Ty10_mTv[0] = (TextView) view.findViewById(R.id.menu_ty101);
                Ty10_mTv[1] = (TextView) view.findViewById(R.id.menu_ty102);

                for (int i = 0; i < Ty10_mTv.length; i++) {
                    Ty10_mTv[i].setClickable(true);
                    Ty10_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 10:
                Ty11_mTv = new TextView[3];
                Ty11_mTv[0] = (TextView) view.findViewById(R.id.menu_ty111);
                Ty11_mTv[1] = (TextView) view.findViewById(R.id.menu_ty112);
                Ty11_mTv[2] = (TextView) view.findViewById(R.id.menu_ty113);

                for (int i = 0; i < Ty11_mTv.length; i++) {
                    Ty11_mTv[i].setClickable(true);
                    Ty11_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 11:
                Ty12_mTv = new TextView[2];
                Ty12_mTv[0] = (TextView) view.findViewById(R.id.menu_ty121);
                Ty12_mTv[1] = (TextView) view.findViewById(R.id.menu_ty122);

                for (int i = 0; i < Ty12_mTv.length; i++) {
                    Ty12_mTv[i].setClickable(true);
                    Ty12_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 12:
                Ty13_mTv = new TextView[3];
                Ty13_mTv[0] = (TextView) view.findViewById(R.id.menu_ty131);
                Ty13_mTv[1] = (TextView) view.findViewById(R.id.menu_ty132);
                Ty13_mTv[2] = (TextView) view.findViewById(R.id.menu_ty133);
                // rl_view and imageView exist only in the type-12 layout, so the type-12 styling
                // in updateSelected can reach them only after this branch has run.
                rl_view = (RelativeLayout) view.findViewById(R.id.rl_12);
                imageView = (ImageView) view.findViewById(R.id.image_dilei);


                for (int i = 0; i < Ty13_mTv.length; i++) {
                    Ty13_mTv[i].setClickable(true);
                    Ty13_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 13:
                Ty14_mTv = new TextView[4];
                Ty14_mTv[0] = (TextView) view.findViewById(R.id.menu_ty141);
                Ty14_mTv[1] = (TextView) view.findViewById(R.id.menu_ty142);
                Ty14_mTv[2] = (TextView) view.findViewById(R.id.menu_ty143);
                Ty14_mTv[3] = (TextView) view.findViewById(R.id.menu_ty144);

                for (int i = 0; i < Ty14_mTv.length; i++) {
                    Ty14_mTv[i].setClickable(true);
                    Ty14_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 14:
                Ty15_mTv = new TextView[2];
                Ty15_mTv[0] = (TextView) view.findViewById(R.id.menu_ty151);
                Ty15_mTv[1] = (TextView) view.findViewById(R.id.menu_ty152);

                for (int i = 0; i < Ty15_mTv.length; i++) {
                    Ty15_mTv[i].setClickable(true);
                    Ty15_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 15:
                Ty16_mTv = new TextView[2];
                Ty16_mTv[0] = (TextView) view.findViewById(R.id.menu_ty161);
                Ty16_mTv[1] = (TextView) view.findViewById(R.id.menu_ty162);

                for (int i = 0; i < Ty16_mTv.length; i++) {
                    Ty16_mTv[i].setClickable(true);
                    Ty16_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 16:
                Ty17_mTv = new TextView[4];
                Ty17_mTv[0] = (TextView) view.findViewById(R.id.menu_ty171);
                Ty17_mTv[1] = (TextView) view.findViewById(R.id.menu_ty172);
                Ty17_mTv[2] = (TextView) view.findViewById(R.id.menu_ty173);
                Ty17_mTv[3] = (TextView) view.findViewById(R.id.menu_ty174);

                for (int i = 0; i < Ty17_mTv.length; i++) {
                    Ty17_mTv[i].setClickable(true);
                    Ty17_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 17:
                // Type 17 inflates the same layout as type 18 but binds only two labels and
                // attaches the listener to the labels themselves.
                Ty18_mTv = new TextView[2];
                Ty18_mTv[0] = (TextView) view.findViewById(R.id.menu_ty181);
                Ty18_mTv[1] = (TextView) view.findViewById(R.id.menu_ty182);

                for (int i = 0; i < Ty18_mTv.length; i++) {
                    Ty18_mTv[i].setClickable(true);
                    Ty18_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 18:
                // Type 18 fills five containers, five labels, five icons and four indicator views.
                // The loop below attaches the listener to the containers, so their L ids are what
                // the click handler sees.
                Ty19_mTv = new TextView[5];
                Ty19_mLl = new View[5];
                Img19_view = new ImageView[5];
                Imag19_infi_view = new TextView[4];
                mView = new View[5];

                Ty19_mLl[0] = view.findViewById(R.id.menu_ty191L);
                Ty19_mLl[1] = view.findViewById(R.id.menu_ty192L);
                Ty19_mLl[2] = view.findViewById(R.id.menu_ty193L);
                Ty19_mLl[3] = view.findViewById(R.id.menu_ty194L);
                Ty19_mLl[4] = view.findViewById(R.id.menu_ty195L);

                Ty19_mTv[0] = (TextView) view.findViewById(R.id.menu_ty191);
                Ty19_mTv[1] = (TextView) view.findViewById(R.id.menu_ty192);
                Ty19_mTv[2] = (TextView) view.findViewById(R.id.menu_ty193);
                Ty19_mTv[3] = (TextView) view.findViewById(R.id.menu_ty194);
                Ty19_mTv[4] = (TextView) view.findViewById(R.id.menu_ty195);

                Img19_view[0] = (ImageView) view.findViewById(R.id.menu_img191);
                Img19_view[1] = (ImageView) view.findViewById(R.id.menu_img192);
                Img19_view[2] = (ImageView) view.findViewById(R.id.menu_img193);
                Img19_view[3] = (ImageView) view.findViewById(R.id.menu_img194);
                Img19_view[4] = (ImageView) view.findViewById(R.id.menu_img195);

                Imag19_infi_view[0] = (TextView) view.findViewById(R.id.image_dilei_01);
                Imag19_infi_view[1] = (TextView) view.findViewById(R.id.image_dilei_02);
                Imag19_infi_view[2] = (TextView) view.findViewById(R.id.image_dilei_03);
                Imag19_infi_view[3] = (TextView) view.findViewById(R.id.image_dilei_04);

                // moreView and Ty19_mLl[4] point to the same view, the fifth container.
                moreView = view.findViewById(R.id.menu_ty195L);


                // The loop runs over Ty19_mTv.length (five), which also bounds Ty19_mLl, since
                // both arrays have five slots.
                for (int i = 0; i < Ty19_mTv.length; i++) {
                    Ty19_mLl[i].setClickable(true);
                    Ty19_mLl[i].setOnClickListener(mListener);
                }
                break;
            case 19:
                Ty20_mTv = new TextView[2];
                Ty20_mTv[0] = (TextView) view.findViewById(R.id.menu_ty201);
                Ty20_mTv[1] = (TextView) view.findViewById(R.id.menu_ty202);
                for (int i = 0; i < Ty20_mTv.length; i++) {
                    Ty20_mTv[i].setClickable(true);
                    Ty20_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 20:
                // Type 20 binds six labels, five gaps, two wrappers and two icons. The loop
                // attaches the listener to the six labels.
                Ty21_mTv = new TextView[6];
                View21 = new View[5];
                Img21_view = new ImageView[2];
                Ll21_view = new View[2];
                Ty21_mTv[0] = (TextView) view.findViewById(R.id.menu_ty211);
                Ty21_mTv[1] = (TextView) view.findViewById(R.id.menu_ty212);
                Ty21_mTv[2] = (TextView) view.findViewById(R.id.menu_ty213);
                Ty21_mTv[3] = (TextView) view.findViewById(R.id.menu_ty214);
                Ty21_mTv[4] = (TextView) view.findViewById(R.id.menu_ty215);
                Ty21_mTv[5] = (TextView) view.findViewById(R.id.menu_ty216);

                View21[0] = view.findViewById(R.id.menu_view_gap0);
                View21[1] = view.findViewById(R.id.menu_view_gap1);
                View21[2] = view.findViewById(R.id.menu_view_gap2);
                View21[3] = view.findViewById(R.id.menu_view_gap3);
                View21[4] = view.findViewById(R.id.menu_view_gap4);

                // Ll21_view[0] and [1] pair with labels 2 and 3 in both updateSelected and
                // setViewInVisible.
                Ll21_view[0] = view.findViewById(R.id.menu_ll_213);
                Ll21_view[1] = view.findViewById(R.id.menu_ll_214);

                Img21_view[0] = (ImageView) view.findViewById(R.id.menu_img213);
                Img21_view[1] = (ImageView) view.findViewById(R.id.menu_img214);
                for (int i = 0; i < Ty21_mTv.length; i++) {
                    Ty21_mTv[i].setClickable(true);
                    Ty21_mTv[i].setOnClickListener(mListener);
                }
                break;
            case 21:
                Ty22_mTv = new TextView[2];
                Ty22_mTv[0] = (TextView) view.findViewById(R.id.menu_ty221);
                Ty22_mTv[1] = (TextView) view.findViewById(R.id.menu_ty222);
                // Type 21 does not call setClickable because setOnClickListener already makes a
                // view clickable.
                for (int i = 0; i < Ty22_mTv.length; i++) {
                    Ty22_mTv[i].setOnClickListener(mListener);
                }
                break;
        }
        // The wrapper is added only after every array is bound, because changeLookFace and
        // updateSelected read those arrays right after.
        addView(view);
        // Applies the current LookFace at build time. Only type 21 is changed by changeLookFace;
        // other types keep their layout's colors until updateSelected styles them.
        LookFace face = SettingManager.getInstance().getLookFace();
        changeLookFace(face);
        // Draws the initial selection. It dereferences the current type's arrays without null
        // checks, so it must stay after the switch above.
        updateSelected();
    }

    /**
     * A single handler for every type. Each branch turns one view id into an index, stores it,
     * restyles through updateSelected and notifies the listener. Most branches do nothing when the
     * index is already selected. menu_ty131, menu_ty195, menu_ty195L and menu_ty201 to menu_ty216
     * always redraw and notify. menu_ty141 to menu_ty144 notify on every click but redraw only on
     * change.
     */
    public class MyClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Ids are compared in an if-else chain, not a switch, and an id matching no branch is
            // ignored.
            int id = view.getId();
            // Type 0: menu_ty1 to menu_ty4 give indices 0 to 3, matching the order of Ty1_mTv.
            if (id == R.id.menu_ty1) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty2) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty3) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty4) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty11) {
                // Type 1: menu_ty11, menu_ty22, menu_ty23 and menu_ty24 give indices 0 to 3,
                // matching the order of Ty2_mTv.
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty22) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty23) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty24) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.btnMoreNews || id == R.id.moreCont) {
                // 更多按钮在此不做处理
            } else if (id == R.id.menu_ty31) {
                // Type 2: menu_ty31 to menu_ty33 give indices 0 to 2.
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty32) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty33) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty41) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty42) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty43) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty44) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty51) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty52) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty61) {
                // menu_ty61 gives index 0. The type-5 branch of initView binds menu_ty62 and
                // menu_ty63, which the next two branches map to 0 and 1.
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty62) {
                // Index 0 for menu_ty62 matches its position as Ty6_mTv[0], so a click restyles
                // the label that was tapped.
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty63) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty71) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty72) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty73) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty81) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty82) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty83) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty91) {
                // Type 8: five labels, menu_ty91 to menu_ty95, give indices 0 to 4.
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty92) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty93) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty94) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty95) {
                if (mSelectedIndex != 4) {
                    mSelectedIndex = 4;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty101) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty102) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty111) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty112) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty113) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty121) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty122) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty131) {
                // 第一项每次点击都会重新通知
                mSelectedIndex = 0;
                // Unlike its siblings, this branch skips the equality check, so tapping the
                // already selected first type-12 item still calls updateSelected and the listener.
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty132) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty133) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty141) {
                // Type 13: the redraw is guarded, but the notify is outside the guard, so
                // re-tapping the current item still reports it. For example, with index 2
                // selected, tapping menu_ty143 skips updateSelected and still calls changed(13,
                // 2).
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                }
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty142) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                }
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty143) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                }
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty144) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                }
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty151) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty152) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty161) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty162) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty171) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty172) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty173) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty174) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty181) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty182) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty191) {
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty192) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty193) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty194) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty195) {
                // The fifth type-18 label notifies on every tap, unlike labels 0 to 3.
                mSelectedIndex = 4;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }


            } else if (id == R.id.menu_ty191L) {

                // Type 18 clicks land here because the listener is attached to the Ty19_mLl
                // containers. Containers 0 to 3 give indices 0 to 3 and notify only on change.
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty192L) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty193L) {
                if (mSelectedIndex != 2) {
                    mSelectedIndex = 2;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty194L) {
                if (mSelectedIndex != 3) {
                    mSelectedIndex = 3;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty195L) {
                // The fifth container always redraws and notifies, so two taps in a row produce
                // two changed(18, 4) calls.
                mSelectedIndex = 4;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }


            } else if (id == R.id.menu_ty201) {
                // Type 19 notifies on every tap, even when the index does not change.
                mSelectedIndex = 0;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty202) {
                mSelectedIndex = 1;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty211) {
                // Type 20: menu_ty211 to menu_ty216 give indices 0 to 5 with no equality guard, so
                // every tap redraws and reports.
                mSelectedIndex = 0;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty212) {
                mSelectedIndex = 1;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty213) {
                mSelectedIndex = 2;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty214) {
                mSelectedIndex = 3;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty215) {
                mSelectedIndex = 4;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty216) {
                mSelectedIndex = 5;
                updateSelected();
                if (listener != null) {
                    listener.changed(mType, mSelectedIndex);
                }
            } else if (id == R.id.menu_ty221) {
                // Type 21: two labels give indices 0 and 1, and notify only on change.
                if (mSelectedIndex != 0) {
                    mSelectedIndex = 0;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            } else if (id == R.id.menu_ty222) {
                if (mSelectedIndex != 1) {
                    mSelectedIndex = 1;
                    updateSelected();
                    if (listener != null) {
                        listener.changed(mType, mSelectedIndex);
                    }
                }
            }
        }
    }


    /**
     * Loads the four default drawables and the starting index. Type 4 starts at index 1 and every
     * other type at 0. It does not redraw. Calling it again after construction replaces any
     * drawables taken from XML attributes and resets the index.
     */
    public void init() {
        resid = getResources().getDrawable(R.drawable.trangle);
        unresid = getResources().getDrawable(R.drawable.un_trangle);
        unreside2 = getResources().getDrawable(R.drawable.un_trangle1);
        resid2 = getResources().getDrawable(R.drawable.trangle1);
        // The check uses whatever mType holds at call time, which is why the constructor reads the
        // type attribute before calling init().
        if (mType == 4) {
            mSelectedIndex = 1;
        } else {
            mSelectedIndex = 0;
        }
    }

    /**
     * 更新菜单的选中状态
     */
    public void updateSelected() {
        // Restyles the current type's items for mSelectedIndex. The branch reads only that type's
        // arrays, so it needs the matching initView branch to have run. An index past the item
        // count leaves every item styled as unselected, except in types 12 and 18, which give
        // index 0 and index 4 special handling.
        switch (mType) {
            // Most types follow one pattern: the item at the selected index gets resid (type 1
            // uses resid2) and the others get unreside2 (type 1 uses unresid). Some types also set
            // an explicit text color per state.
            case 0:
                for (int i = 0; i < Ty1_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty1_mTv[i].setBackgroundDrawable(resid);
                    } else {
                        Ty1_mTv[i].setBackgroundDrawable(unreside2);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < Ty2_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty2_mTv[i].setBackgroundDrawable(resid2);
                    } else {
                        Ty2_mTv[i].setBackgroundDrawable(unresid);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < Ty3_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty3_mTv[i].setBackgroundDrawable(resid);
                    } else {
                        Ty3_mTv[i].setBackgroundDrawable(unreside2);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < Ty4_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty4_mTv[i].setBackgroundDrawable(resid);
                    } else {
                        Ty4_mTv[i].setBackgroundDrawable(unreside2);
                    }
                }
                break;
            case 4:
                for (int i = 0; i < Ty5_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty5_mTv[i].setBackgroundDrawable(resid);
                    } else {
                        Ty5_mTv[i].setBackgroundDrawable(unreside2);
                    }
                }
                break;
            case 5:
                for (int i = 0; i < Ty6_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty6_mTv[i].setBackgroundDrawable(resid);
                    } else {
                        Ty6_mTv[i].setBackgroundDrawable(unreside2);
                    }
                }
                break;
            case 6:
                for (int i = 0; i < Ty7_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty7_mTv[i].setBackgroundDrawable(resid);
                    } else {
                        Ty7_mTv[i].setBackgroundDrawable(unreside2);
                    }
                }
                break;
            // From this type onward, text colors are set as opaque ARGB literals: 0xffba7305 for
            // the selected item and 0xffffffff for the others.
            case 7:
                for (int i = 0; i < Ty8_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty8_mTv[i].setBackgroundDrawable(resid);
                        Ty8_mTv[i].setTextColor(0xffba7305);
                    } else {
                        Ty8_mTv[i].setBackgroundDrawable(unreside2);
                        Ty8_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            case 8:
                // 根据皮肤来判断未选中文字颜色
                LookFace face = SettingManager.getInstance().getLookFace();
                // Type 8 picks the unselected text color from the LookFace, reread on every call:
                // 0xffffffff under BLACK and 0xff000000 otherwise.
                for (int i = 0; i < Ty9_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty9_mTv[i].setBackgroundDrawable(resid);
                        Ty9_mTv[i].setTextColor(0xffba7305);
                    } else {
                        Ty9_mTv[i].setBackgroundDrawable(unreside2);
                        if (face == LookFace.BLACK) {
                            Ty9_mTv[i].setTextColor(0xffffffff);
                        } else {
                            Ty9_mTv[i].setTextColor(0xff000000);
                        }
                    }
                }
                break;
            case 9:
                for (int i = 0; i < Ty10_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty10_mTv[i].setBackgroundDrawable(resid);
                        Ty10_mTv[i].setTextColor(0xffba7305);
                    } else {
                        Ty10_mTv[i].setBackgroundDrawable(unreside2);
                        Ty10_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            case 10:
                for (int i = 0; i < Ty11_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty11_mTv[i].setBackgroundDrawable(resid);
                        Ty11_mTv[i].setTextColor(0xffba7305);
                    } else {
                        Ty11_mTv[i].setBackgroundDrawable(unreside2);
                        Ty11_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            case 11:
                for (int i = 0; i < Ty12_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty12_mTv[i].setBackgroundDrawable(resid);
                        Ty12_mTv[i].setTextColor(0xffba7305);
                    } else {
                        Ty12_mTv[i].setBackgroundDrawable(unreside2);
                        Ty12_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            // Type 12 treats index 0 as a whole-block selection: rl_view gets resid, label 0 gets
            // the selected color and labels 1 and 2 get unreside2. With index 1, label 1 gets
            // resid while rl_view and labels 0 and 2 get unreside2.
            case 12:
                for (int i = 0; i < Ty13_mTv.length; i++) {
                    // 第一项选中时整块背景高亮
                    if (mSelectedIndex == 0) {
                        // Set inside the loop, so it is applied once for each label, but every
                        // pass writes the same value.
                        rl_view.setBackgroundDrawable(resid);

                        if (i == 0) {
                            Ty13_mTv[i].setTextColor(0xffba7305);
                        } else {
                            Ty13_mTv[i].setBackgroundDrawable(unreside2);
                            Ty13_mTv[i].setTextColor(0xffffffff);
                        }
                        // The imageView drawable changes only while isLandmine is true; with it
                        // false, the image keeps whatever it last showed.
                        if (isLandmine) {
                            imageView.setImageResource(R.drawable.minute_landmine);
                        }
                    } else {
                        if (i == mSelectedIndex) {
                            Ty13_mTv[i].setBackgroundDrawable(resid);
                            Ty13_mTv[i].setTextColor(0xffba7305);
                        } else {
                            // rl_view is reset on every non-selected pass, so with index 1 or 2 it
                            // ends up with unreside2 however the loop order runs.
                            rl_view.setBackgroundDrawable(unreside2);
                            Ty13_mTv[i].setBackgroundDrawable(unreside2);
                            Ty13_mTv[i].setTextColor(0xffffffff);
                            if (isLandmine) {
                                imageView.setImageResource(R.drawable.minute_landmine_choosed);
                            }
                        }
                    }
                }
                break;
            // Type 13 changes only text colors and leaves backgrounds as the layout defined them.
            case 13:
                for (int i = 0; i < Ty14_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty14_mTv[i].setTextColor(0xffba7305);
                    } else {
                        Ty14_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            case 14:
                // Type 14 picks the unselected text color from the LookFace the same way type 8
                // does.
                LookFace face0 = SettingManager.getInstance().getLookFace();
                for (int i = 0; i < Ty15_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty15_mTv[i].setBackgroundDrawable(resid);
                        Ty15_mTv[i].setTextColor(0xffba7305);
                    } else {
                        Ty15_mTv[i].setBackgroundDrawable(unreside2);

                        if (face0 == LookFace.BLACK) {
                            Ty15_mTv[i].setTextColor(0xffffffff);
                        } else {
                            Ty15_mTv[i].setTextColor(0xff000000);
                        }
                    }
                }
                break;
            case 15:
                // Types 15, 17 and 19 use 0xff755b07 for the selected text instead of 0xffba7305.
                for (int i = 0; i < Ty16_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty16_mTv[i].setBackgroundDrawable(resid);
                        Ty16_mTv[i].setTextColor(0xff755b07);
                    } else {
                        Ty16_mTv[i].setBackgroundDrawable(unreside2);
                        Ty16_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            case 16:
                // Type 16 uses its own pair of text colors: 0xffffff00 when selected and
                // 0xff8f8a84 otherwise.
                for (int i = 0; i < Ty17_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty17_mTv[i].setBackgroundDrawable(resid);
                        Ty17_mTv[i].setTextColor(0xffffff00);
                    } else {
                        Ty17_mTv[i].setBackgroundDrawable(unreside2);
                        Ty17_mTv[i].setTextColor(0xff8f8a84);
                    }
                }
                break;
            case 17:
                for (int i = 0; i < Ty18_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty18_mTv[i].setBackgroundDrawable(resid);
                        Ty18_mTv[i].setTextColor(0xff755b07);
                    } else {
                        Ty18_mTv[i].setBackgroundDrawable(unreside2);
                        Ty18_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            // Type 18 styles the label at the selected index and gives moreView the stock_more_tv
            // color. When index 4 is selected, the first pass colors moreView with minute_tab_more
            // and exits the loop, so labels 0 to 3 keep their previous styling.
            case 18:
                for (int i = 0; i < Ty19_mTv.length; i++) {
                    if (mSelectedIndex == 4) {
                        moreView.setBackgroundColor(getResources().getColor(R.color.minute_tab_more));
                        break;
                    }
                    // For example, with index 2 selected, label 2 becomes underlined, anti-aliased
                    // and 0xfff1a500, while labels 0, 1, 3 and 4 lose the underline and turn
                    // white.
                    if (i == mSelectedIndex) {
                        Ty19_mTv[i].setBackgroundDrawable(resid);
                        // setFlags replaces every paint flag, so the anti-alias flag has to be set
                        // again on the next line.
                        Ty19_mTv[i].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                        Ty19_mTv[i].getPaint().setAntiAlias(true);//抗锯齿
                        Ty19_mTv[i].setTextColor(0xfff1a500);
                        // This color is applied after setBackgroundDrawable, so the label ends
                        // with a transparent background rather than resid.
                        Ty19_mTv[i].setBackgroundColor(0x00000000);
                        moreView.setBackgroundColor(getResources().getColor(R.color.stock_more_tv));


                    } else {
                        // The transparent color set two lines later replaces unreside2 as well,
                        // just as in the selected case.
                        Ty19_mTv[i].setBackgroundDrawable(unreside2);
                        Ty19_mTv[i].getPaint().setFlags(0);//清除下划线
                        Ty19_mTv[i].setTextColor(0xffffffff);
                        Ty19_mTv[i].setBackgroundColor(0x00000000);

                        moreView.setBackgroundColor(getResources().getColor(R.color.stock_more_tv));
                    }

                }
                break;

            case 19:
                for (int i = 0; i < Ty20_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty20_mTv[i].setBackgroundDrawable(resid);
                        Ty20_mTv[i].setTextColor(0xff755b07);
                    } else {
                        Ty20_mTv[i].setBackgroundDrawable(unreside2);
                        Ty20_mTv[i].setTextColor(0xffffffff);
                    }
                }
                break;
            // Type 20 marks the selected label with the background 0xff323543. When that label is
            // index 2 or 3, the matching Ll21_view wrapper gets the same color, and it goes
            // transparent again when the selection moves away.
            case 20:
                for (int i = 0; i < Ty21_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        // Flags are cleared in both states, so type-20 labels never show an
                        // underline; only the selected one also sets anti-aliasing again.
                        Ty21_mTv[i].getPaint().setFlags(0);
                        Ty21_mTv[i].getPaint().setAntiAlias(true);//抗锯齿
                        Ty21_mTv[i].setTextColor(0xffffffff);
                        Ty21_mTv[i].setBackgroundColor(0xff323543);
                        if (i == 2) {
                            Ll21_view[0].setBackgroundColor(0xff323543);
                        } else if (i == 3) {
                            Ll21_view[1].setBackgroundColor(0xff323543);
                        }
                    } else {
                        Ty21_mTv[i].getPaint().setFlags(0);
                        Ty21_mTv[i].setTextColor(0xffffffff);
                        Ty21_mTv[i].setBackgroundColor(0x00000000);
                        if (i == 2) {
                            Ll21_view[0].setBackgroundColor(0x00000000);
                        } else if (i == 3) {
                            Ll21_view[1].setBackgroundColor(0x00000000);
                        }
                    }
                }
                break;
            // Type 21 sets only the selected state; backgrounds and text colors come from what
            // changeLookFace applied, which can react to that state.
            case 21:
                for (int i = 0; i < Ty22_mTv.length; i++) {
                    if (i == mSelectedIndex) {
                        Ty22_mTv[i].setSelected(true);
                    } else {
                        Ty22_mTv[i].setSelected(false);
                    }
                }

                break;
        }
    }

    /**
     * 指定选中的item
     */
    public void setSelectIndex(int index) {
        // Negative indices are ignored. There is no upper bound, and an index past the item count
        // leaves all items unselected. The listener is not notified, because only clicks report
        // changes.
        if (index < 0) {
            return;
        }
        // Skipping an unchanged index avoids a redraw; setCurIndex is the variant that never
        // redraws.
        if (mSelectedIndex != index) {
            mSelectedIndex = index;
            updateSelected();
        }
    }


    public int getType() {
        return mType;
    }

    /**
     * 获取选中的view
     */
    public View getSelectedView() {
        // Reads Ty19_mTv whatever the current type, so it needs a type-18 build and an index from
        // 0 to 4; other states throw.
        return Ty19_mTv[mSelectedIndex];
    }

    /**
     * Applies only to type 20. The argument is a label index and is shifted by 3 into the two-slot
     * Img21_view, so only 3 and 4 are valid.
     */
    public void setImgVisible(int type) {
        if (mType == 20) {
            Img21_view[type - 3].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same mapping as setImgVisible, but uses GONE so the icon takes no layout space.
     */
    public void setImgInVisible(int type) {
        if (mType == 20) {
            Img21_view[type - 3].setVisibility(View.GONE);
        }
    }

    /**
     * Applies only to type 20 and hides label Ty21_mTv[type] together with the gap before it,
     * View21[type - 1]. For example, type 3 hides menu_ty214, gap 2 and wrapper Ll21_view[1]. type
     * must be 1 to 5; 0 would index View21 at -1.
     */
    public void setViewInVisible(int type) {
        if (mType == 20) {
            if (type == 3) {
                Ll21_view[1].setVisibility(View.GONE);
            }
            View21[type - 1].setVisibility(View.GONE);
            Ty21_mTv[type].setVisibility(View.GONE);
        }
    }

    /**
     * Applies only to type 20; type is the label index from 0 to 5.
     */
    public void upTextViewText(int type, String name) {
        if (mType == 20) {
            Ty21_mTv[type].setText(name);
        }
    }

    /**
     * Only mType 21 is changed, and any other type returns without effect. For type 21 it sets a
     * background drawable and a color state list on both labels, so the text color can follow the
     * selected flag that updateSelected sets.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            if (mType == 21) {
                mTy22Bg = R.drawable.minute_menu_textview_bg;
                mTy22TextColor = R.color.minute_menu_tv;
                // Requires Ty22_mTv to be bound, which the mType check guarantees after a type-21
                // build.
                for (TextView textView : Ty22_mTv) {
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_bottom_textview_bg));
                    textView.setTextColor(getResources().getColorStateList(R.color.minute_menu_tv));
                }
            }
        } else {
            if (mType == 21) {
                mTy22Bg = R.drawable.minute_menu_textview_white_bg;
                mTy22TextColor = R.color.minute_menu_tv_white;
                for (TextView textView : Ty22_mTv) {
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.minute_bottom_textview_white_bg));
                    textView.setTextColor(getResources().getColorStateList(R.color.minute_menu_tv_white));
                }
            }
        }
    }

    /**
     * 任一项为"3"时显示第五项的图标，否则隐藏
     */
    public void upMoreImg(String[] info) {
        // Scans the codes for "3" and makes only the fifth type-18 icon visible on the first
        // match. With no match it hides the icon. For example, {"1","3"} shows it and {"1","2"}
        // hides it. Needs Img19_view from a type-18 build and non-null entries.
        boolean isJPG = false;
        for (int i = 0; i < info.length; i++) {
            // The loop stops at the first "3", so later entries are not examined.
            if (info[i].equals("3")) {
                Img19_view[4].setVisibility(View.VISIBLE);
                isJPG = true;
                break;
            }
        }
        if (!isJPG) {
            Img19_view[4].setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag that type-12 styling reads, then shows or hides the type-18 indicator
     * Imag19_infi_view[index], so index must be 0 to 3 and a type-18 build must have run. It does
     * not call updateSelected.
     */
    public void setisExistedLandmine(int index, boolean isExisted) {
        isLandmine = isExisted;
        // The current visibility is checked so setVisibility is called only when the state really
        // changes.
        int curGoneOrVisible = Imag19_infi_view[index].getVisibility();
        if (isExisted) {
            if (curGoneOrVisible != VISIBLE) {
                Imag19_infi_view[index].setVisibility(VISIBLE);
            }
        } else {
            if (curGoneOrVisible != GONE) {
                Imag19_infi_view[index].setVisibility(GONE);
            }
        }
    }

    public int getCurrentIndex() {
        return mSelectedIndex;
    }

    /**
     * Sets the index with no range check, no redraw and no callback. The strip keeps its old
     * styling until updateSelected, setSelectIndex or a click runs.
     */
    public void setCurIndex(int validIndex) {
        mSelectedIndex = validIndex;
    }

    /**
     * Copies labels into the five type-18 labels; menuText needs at least five entries, and extra
     * ones are ignored.
     */
    public void setText(String[] menuText) {
        for (int i = 0; i < Ty19_mTv.length; i++) {
            Ty19_mTv[i].setText(menuText[i]);
        }
    }

    /**
     * Applies only to type 18. Code "1" hides icon i, "2" shows it with hot_item_normal and "3"
     * shows it with new_item_normal. Any other code leaves the icon unchanged. info may hold at
     * most five entries to fit Img19_view.
     */
    public void updataImgView(String[] info) {
        if (mType == 18) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].equals("1")) {
                    Img19_view[i].setVisibility(View.GONE);
                } else if (info[i].equals("2")) {
                    Img19_view[i].setVisibility(View.VISIBLE);
                    Img19_view[i].setImageResource(R.drawable.hot_item_normal);
                } else if (info[i].equals("3")) {
                    Img19_view[i].setVisibility(View.VISIBLE);
                    Img19_view[i].setImageResource(R.drawable.new_item_normal);
                }
            }
        }
    }

    /**
     * Resets the type-18 fifth container to the stock_more_tv color, the same one updateSelected
     * uses when index 4 is not selected; needs moreView from a type-18 build.
     */
    public void updateMoreView() {
        moreView.setBackgroundColor(getResources().getColor(R.color.stock_more_tv));
    }

    /**
     * Fills up to four type-1 labels in order, trimming each string, and makes the matching row
     * visible. For example, six strings fill only rows 0 to 3. Two strings fill rows 0 and 1 and
     * leave rows 2 and 3 as they were, which is INVISIBLE after a fresh build.
     */
    public void updateMenu(List<String> menus) {
        for (int i = 0; i < menus.size(); i++) {
            // The cap keeps writes inside both four-slot arrays, mTy2Content and Ty2_mTv.
            if (i >= mTy2Content.length) {
                break;
            }
            String subTitle = menus.get(i);
            // trim() throws on a null entry, so every string in menus must be non-null.
            Ty2_mTv[i].setText(subTitle.trim());
            mTy2Content[i].setVisibility(View.VISIBLE);
        }
    }
}
