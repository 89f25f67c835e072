package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.DzhConst;

/**
 * The guide pages ({@link DzhConst#userLead_img}), swiped one by one; a tap on the last page
 * ends the guide.
 * <p>
 * Extra "gallry": 1 when shown on the first start (TestBulletScreen) — the end of the guide
 * marks the first start as done and opens the main screen; 0 when opened again from the
 * settings — the end of the guide just closes it.
 */
public class LeadScreen extends BaseActivity {
    public static final String EXTRA_GALLRY = "gallry";
    public static final int FROM_SETTING = 0;
    public static final int FROM_FIRST_OPEN = 1;

    private int mFrom = FROM_SETTING;
    private ViewPager mPager;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFrom = extras.getInt(EXTRA_GALLRY, FROM_SETTING);
        }
        mPager = new ViewPager(this);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return DzhConst.userLead_img.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView image = new ImageView(LeadScreen.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(DzhConst.userLead_img[position]);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == getCount() - 1) {
                            endGuide();
                        } else {
                            mPager.setCurrentItem(position + 1, true);
                        }
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(mPager);
    }

    private void endGuide() {
        if (mFrom == FROM_FIRST_OPEN) {
            StockController.getInstance().setFirstOpen(false);
            Intent intent = new Intent(this, MainScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the first start the guide leads to the main screen however it is left.
        endGuide();
    }
}
