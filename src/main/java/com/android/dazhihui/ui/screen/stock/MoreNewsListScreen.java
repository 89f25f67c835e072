/*
 * Activity that shows either a news list or a bulletin list in a single fragment container, under
 * a header with back, refresh and search actions. init reads the intent extras, adds the fragment
 * chosen by screenType, then builds the header, whose title creator reads screenType and titleName
 * back through the static accessors. The header's refresh action is forwarded to the news
 * fragment. onResume and onPause each record a screen event with code 2001 when the title matches
 * the self-group news title.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.home.search.SearchStockActivity;

public class MoreNewsListScreen extends BaseActivity {
   private NewsListFragment newsListFragment;
   private String firstUrl;
   private DzhHeader mDzhHeader;
   private BulletinListFragment bulletinListFragment;
   /**
    * News category from the "type" extra, defaulting to 1; it is only passed on to the news
    * fragment.
    */
   private int type;
   /**
    * 0 selects the news list and 1 the bulletin list; any other value adds no fragment, leaving
    * the container empty.
    */
   private int screenType;
   private String titleName;
   /**
    * From the "self_news_all" extra, default false, and only forwarded to the news fragment.
    */
   private boolean selfNewsAll;

   public MoreNewsListScreen() {
   }

   /**
    * Static accessors like this one let the anonymous header classes in init read this activity's
    * fields.
    */
   public static int getScreenType(MoreNewsListScreen screen) {
      return screen.screenType;
   }

   public static String getTitleName(MoreNewsListScreen screen) {
      return screen.titleName;
   }

   public static void refreshNewsList(MoreNewsListScreen screen) {
      screen.refresh();
   }

   /**
    * Forwards to the news fragment created in init, which exists only when screenType was 0.
    */
   private void refresh() {
      this.newsListFragment.refresh();
   }

   public void changeLookFace(LookFace face) {
      super.changeLookFace(face);
      if (face != null) {
         switch(face) {
         case BLACK:
            if (this.mDzhHeader != null) {
               this.mDzhHeader.changeLookFace(face);
            }
            break;
         // WHITE falls through to the empty default, so both faces end up just passing the face on
         // to the header.
         case WHITE:
            if (this.mDzhHeader != null) {
               this.mDzhHeader.changeLookFace(face);
            }
         default:
         }
      }

   }

   public void init(Bundle bundle) {
      this.setContentView(R.layout.more_news_list_layout);
      Intent intent = this.getIntent();
      this.titleName = intent.getStringExtra("name");
      this.type = intent.getIntExtra("type", 1);
      this.screenType = intent.getIntExtra("screenType", 0);
      // Passed to the news fragment as its starting URL; a missing extra gives null.
      this.firstUrl = intent.getStringExtra("url");
      this.mDzhHeader = (DzhHeader)this.findViewById(R.id.customHeader);
      this.selfNewsAll = intent.getBooleanExtra("self_news_all", false);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      if (this.screenType == 0) {
         this.newsListFragment = NewsListFragment.newInstance(this.type, this.firstUrl, this.titleName, false, this.selfNewsAll);
         transaction.add(R.id.myFragment, this.newsListFragment);
      } else if (this.screenType == 1) {
         this.bulletinListFragment = new BulletinListFragment();
         transaction.add(R.id.myFragment, this.bulletinListFragment);
      }

      // Commits even if the activity state has already been saved, instead of throwing.
      transaction.commitAllowingStateLoss();
      this.mDzhHeader.create(this, new DzhHeader.TitleCreator() {
         public void createTitleObj(Context context, DzhHeader.TitleObjects objects) {
            // Chooses the header style from screenType using the same 0 and 1 cases as the
            // fragment choice above; other values leave the style unset.
            if (MoreNewsListScreen.getScreenType(MoreNewsListScreen.this) == 0) {
               objects.style = 8744;
            } else if (MoreNewsListScreen.getScreenType(MoreNewsListScreen.this) == 1) {
               objects.style = 8232;
            }

            objects.mTitle = MoreNewsListScreen.getTitleName(MoreNewsListScreen.this);
            // The more-slot shows a refresh icon, and the click handler below treats its tag as
            // refresh.
            objects.mMoreDrawable = context.getResources().getDrawable(R.drawable.icon_refresh);
            objects.mListener = new DzhHeader.OnChildClickedListener() {
               public boolean OnChildClick(View view) {
                  // Header child tags: 0 back, 2 refresh, 3 search
                  int tag = ((Integer)view.getTag()).intValue();
                  switch(tag) {
                  case 0:
                     MoreNewsListScreen.this.finish();
                     break;
                  case 2:
                     MoreNewsListScreen.refreshNewsList(MoreNewsListScreen.this);
                     break;
                  case 3:
                     Intent searchIntent = new Intent(MoreNewsListScreen.this.getApplicationContext(), SearchStockActivity.class);
                     MoreNewsListScreen.this.startActivity(searchIntent);
                     break;
                  default:
                     break;
                  }

                  // Returns true for every tag, so clicks with unknown tags are also reported as
                  // handled.
                  return true;
               }
            };
         }

         public void getTitle(DzhHeader header) {
         }
      });
      // Applies the current look face once the header has been created, so the header matches the
      // theme from the start.
      this.changeLookFace(this.mLookFace);
   }

   public void onPause() {
      super.onPause();
      String selfNewsTitle = this.getResources().getString(R.string.stock_self_news);
      // With self groups enabled, the expected title is the current group name followed by "新闻"
      // (news) rather than the string resource.
      if (DzhConstCustom.isSupportSelfGroup()) {
         selfNewsTitle = SelfGroupManager.getInstance().getCurName() + "新闻";
      }

      if (!TextUtils.isEmpty(this.titleName) && this.titleName.equals(selfNewsTitle)) {
         // Records code 2001 with 2 here, pairing with the 1 recorded under the same title check
         // in onResume.
         DzhApplication.getAppInstance().buryPointScreen(2001, 2);
      }

   }

   public void onResume() {
      super.onResume();
      String selfNewsTitle = this.getResources().getString(R.string.stock_self_news);
      if (DzhConstCustom.isSupportSelfGroup()) {
         selfNewsTitle = SelfGroupManager.getInstance().getCurName() + "新闻";
      }

      if (!TextUtils.isEmpty(this.titleName) && this.titleName.equals(selfNewsTitle)) {
         DzhApplication.getAppInstance().buryPointScreen(2001, 1);
      }

   }
}
