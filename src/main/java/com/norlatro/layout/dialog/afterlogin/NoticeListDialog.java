/*
 * Shows a pager of notices, one H5SimpleView page per NoticeInfo, with up to five position dots
 * and left and right arrows. initDialog runs initView, then initListener, then initData. That
 * order matters because initData uses the views bound by initView. Each page is told when it
 * becomes active or inactive through viewPagePageChangeListener. The page-change handler and
 * dismiss share currentPosition and currentNoticeView for this. Closing goes through
 * SdkController.closeNotice rather than a direct dismiss.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.NoticePagerAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.widget.H5SimpleView;

import java.util.ArrayList;

public class NoticeListDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout noticeDecorView;
    private ViewPager mViewPager;
    private LinearLayout titleLayout;

    private NoticePagerAdapter pagerAdapter;
    /**
     * Index of the page last marked active. The page-change handler reads it to deactivate that
     * page before moving on.
     */
    private int currentPosition = 0;
    private ArrayList<View> noticeViews;
    private ArrayList<ImageView> pageDots;

    /**
     * There are only five dot views, so the dot loops index pageDots by page number up to five.
     */
    private ImageView pageDot0, pageDot1, pageDot2, pageDot3, pageDot4;

    private H5SimpleView currentNoticeView;

    private ImageView iconLeft, iconRight;

    private ArrayList<NoticeInfo> notices;

    public NoticeListDialog(Context mContext, ArrayList<NoticeInfo> notices) {
        super(mContext);
        setCanceledOnTouchOutside(true);
        this.notices = notices;
        // With both calls applied, neither the back key nor an outside touch closes the dialog;
        // the close button is the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View getContentView() {
        // Landscape screens get the land layout; any other screen type gets the default one.
        if(AppConfig.screenType == ScreenType.SCREEN_LAND)
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_notice_list_merged_land");
        else
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_notice_list_merged");

    }

    @Override
    public void initDialog() {
        initView();
        initListener();
        initData();
    }

    /**
     * init view
     */
    private void initView() {
        noticeDecorView = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_noticelist_layout_decor_view");

        titleLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_title_layout");

        pageDot0 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_notice_round_0");
        pageDot1 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_notice_round_1");
        pageDot2 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_notice_round_2");
        pageDot3 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_notice_round_3");
        pageDot4 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_notice_round_4");

        iconLeft = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_noticelist_icon_left");
        iconRight = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_noticelist_icon_right");

        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_noticelist_view_pager");

        if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color()))
            titleLayout.setBackgroundColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));

        // Keeps one page on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(1);
        currentPosition = 0;
        setTitleText("公告");

        // The close button goes through SdkController.closeNotice rather than dismissing this
        // dialog itself.
        setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkController.getInstance().closeNotice();
            }
        });
    }



    /**
     * init view listener
     */
    private void initListener() {

        noticeDecorView.setOnClickListener(this);
        iconLeft.setOnClickListener(this);
        iconRight.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    // The old page is deactivated before currentPosition is overwritten. For
                    // example, swiping from 1 to 2 deactivates page 1, activates page 2, then
                    // stores 2.
                    H5SimpleView lastNoticeView = (H5SimpleView) noticeViews.get(currentPosition);
                    lastNoticeView.viewPagePageChangeListener(false);

                    H5SimpleView currentNoticeView = (H5SimpleView) noticeViews.get(position);
                    currentNoticeView.viewPagePageChangeListener(true);
                    NoticeListDialog.this.currentNoticeView = currentNoticeView;
                    currentPosition = position;
                    // 修改dot
                    for (int i = 0; i < noticeViews.size(); i++) {
                        // The selected page's dot gets round_2, every other page's dot gets
                        // round_1, and null dot views are skipped.
                        if (i == position) {
                            if (pageDots.get(i) != null) {
                                pageDots.get(i).setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_round_2"));

                            }
                        } else {
                            if (pageDots.get(i) != null) {
                                pageDots.get(i).setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_round_1"));
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception in the handler is printed and swallowed, so paging carries on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * init dot and page data
     */
    private void initData() {

        // Dot order matches page order, so pageDots.get(i) is the dot for page i.
        pageDots = new ArrayList<ImageView>();
        pageDots.add(pageDot0);
        pageDots.add(pageDot1);
        pageDots.add(pageDot2);
        pageDots.add(pageDot3);
        pageDots.add(pageDot4);

        noticeViews = new ArrayList<View>();
        H5SimpleView noticeView;
        // A null or empty notice list gives an empty pager with no active page.
        if (notices != null && notices.size() > 0) {
            for (int i = 0; i < notices.size(); i++) {
                // Each page gets the notice title, its detail URL and its id as a string.
                noticeView= new H5SimpleView(getContext(), notices.get(i).getTitle(), notices.get(i).getDetailUrl(),String.valueOf(notices.get(i).getNoticeId()));
                noticeViews.add(noticeView);
                if(i==0){
                    // The first page is the one dismiss deactivates if the user never changes
                    // pages.
                    currentNoticeView =noticeView;
                }
            }
        }

        pagerAdapter = new NoticePagerAdapter(noticeViews);
        mViewPager.setAdapter(pagerAdapter);

        // Only dots for existing pages stay visible. With 3 notices, dots 0 to 2 show and dots 3
        // and 4 are GONE.
        for (int i = 0; i < pageDots.size(); i++) {
            if (i < noticeViews.size()) {
                if (pageDots.get(i) != null) {
                    pageDots.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                if (pageDots.get(i) != null) {
                    pageDots.get(i).setVisibility(View.GONE);
                }
            }
        }
        // Setting the adapter does not report page 0 as selected, so the first page, when there
        // is one, is activated here directly.
        if (!noticeViews.isEmpty()) {
            H5SimpleView nowNoticeView = (H5SimpleView) noticeViews.get(0);
            nowNoticeView.viewPagePageChangeListener(true);
        }

        // With zero or one page there is nowhere to move, so both arrows are hidden.
        if (noticeViews.size() <= 1) {
            iconLeft.setVisibility(View.GONE);
            iconRight.setVisibility(View.GONE);
        } else {
            iconLeft.setVisibility(View.VISIBLE);
            iconRight.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrows stop at the first and last pages. setCurrentItem fires onPageSelected, which
        // updates the active page and the dots.
        if (id == iconLeft.getId()) {
            int nowPosition = mViewPager.getCurrentItem();
            if (nowPosition > 0)
                mViewPager.setCurrentItem(nowPosition - 1, true);

        } else if (id == iconRight.getId()) {
            int nowPosition = mViewPager.getCurrentItem();
            if (nowPosition < noticeViews.size() - 1) {
                mViewPager.setCurrentItem(nowPosition + 1, true);
            }
        }

    }

    @Override
    public void dismiss() {
        // After dismissing, the page that was active last is told it is no longer active.
        super.dismiss();
        if (currentNoticeView != null) {
            currentNoticeView.viewPagePageChangeListener(false);
        }
    }

}
