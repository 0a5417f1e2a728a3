/*
 * Shows one gift's details, fetched by the id passed in the arguments, and lets the user claim it.
 * onCreateView picks a landscape or portrait layout, binds the widgets, then loads the details.
 * showGiftDetails records the remaining stock and switches between the claimed and unclaimed
 * layouts. The claim button either shows a sold-out dialog or runs verifyUserBinding, which leads
 * to receiveGift directly or after phone binding; a successful claim shows the code, reloads the
 * details and notifies the caller and observers. Each loader is kept in a field so a new request
 * cancels the previous one, and onDestroy cancels whatever is still stored.
 */
package com.norlatro.layout.fragment.gift;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.phone.UserInfoLoader;
import com.norlatro.layout.phone.gift.GiftDetailsLoader;
import com.norlatro.layout.phone.gift.GiftReceiveLoader;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;
import com.norlatro.layout.util.observer.ObserverHub;

/**
 * @ClassName GiftDetailsFragment
 * @Description 礼包详情页面
 */
public class GiftDetailsFragment extends BaseSimpleFragment {

    /**
     * Listener set by the caller through setCallBack. receiveGift calls it with code 1 and an
     * empty string after a successful claim without a null check, so it must be set before a claim
     * can succeed.
     */
    private ActionCallBack callBack;
    /**
     * Read from the arguments in onCreate and passed unchanged to both the details loader and the
     * receive loader.
     */
    private String giftId;

    private TextView giftNameText, effectiveDateText, giftCodeText, giftContentText, giftMethodText, giftCodeHintText;
    private TextView getGiftButton;
    private ConfirmDialog tipDialog;
    private LinearLayout effectiveDateLayout, giftMethodLayout, giftContentLayout;
    private Space bottomSpace;
    private ImageView effectiveDateLayoutShadow, giftContentLayoutShadow, giftMethodLayoutShadow, getGiftButtonShade, giftCodeLayoutShade;
    private RelativeLayout giftCodeLayout;

    private GiftDetailsLoader giftDetailsRequest;
    private GiftReceiveLoader giftReceiveRequest;
    private UserInfoLoader userInfoRequest;
    /**
     * Remaining stock kept as a string. It starts at "0", so a tap before the details arrive takes
     * the sold-out dialog path rather than claiming.
     */
    private String giftNumber = "0";//剩余数量

    /**
     * Null until the first successful details load, which is why the copy handler checks it before
     * reading the gift method.
     */
    private GiftDetailsBean giftDetailsBean;

    /**
     * Argument key that onCreate reads giftId from.
     */
    public static final String GIFT_ID_KEY = "giftId";
    public static final String KEY_FROM_WHERE = "fromWhere"; //从哪里跳转而来的

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle. If the key is absent,
        // Bundle.getString returns null and both loaders receive a null id.
        giftId = getArguments().getString(GIFT_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The choice follows the global screen type. Both layouts must contain every widget name
        // that initView looks up, because each lookup result is cast straight to a concrete view
        // type.
        if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details");
        }
        initBaseView();
        // initView must run before initData: the details callback writes into the widgets bound
        // here.
        initView();
        initData();
        return mContentView;
    }

    public void setCallBack(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    private void initView() {
        // Widgets are found by resource name through ReflectResource rather than by generated ids,
        // so a renamed layout entry only fails at runtime.
        giftNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_gift_name");
        giftCodeLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_layout");
        giftCodeLayoutShade = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_layout_shade");
        effectiveDateLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date_layout");
        effectiveDateLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date_layout_shadow");
        giftMethodLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method_layout");
        giftMethodLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method_layout_shadow");
        giftContentLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content_layout");
        giftContentLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content_layout_shadow");
        giftCodeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_text");
        TextView giftCodeCopyText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_copy");
        effectiveDateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date");
        giftContentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content");
        giftMethodText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method");
        getGiftButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_get_gift");
        getGiftButtonShade= (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_get_gift_shade");
        bottomSpace = (Space) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_space");
        giftCodeHintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_hint");
        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stock string is parsed on each tap. For example, "0" opens the sold-out
                // dialog, while "12" starts the binding check that leads to a claim.
                if (Integer.parseInt(giftNumber) == 0) { //礼包没货了
                    tipDialog = new ConfirmDialog(getContext(), "温馨提示", "你来迟了，礼包已经领完了\n请联系客服申请补货", "联系客服", "我知道了",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The contact button asks the host activity to switch to main
                                    // page "6". Customer service opens only when that call returns
                                    // true, and the dialog is dismissed either way.
                                    if (((Float$TransPluginActivity) getActivity()).selectMainItemPage("6")) {
                                        ServiceCenterManager.getInstance().openCustomerService(getActivity());
                                    }
                                    tipDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    // The dialog can be closed with back or by touching outside, as well as with
                    // its two buttons.
                    tipDialog.setCancelable(true);
                    tipDialog.setCanceledOnTouchOutside(true);
                    tipDialog.show();
                } else {
                    verifyUserBinding();
                }
            }
        });

        setTitleText("礼包详情");
        // Back navigation is delegated to the host activity's child-fragment stack, so this
        // fragment must be hosted by Float$TransPluginActivity.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        giftCodeCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != giftDetailsBean) {
                    // Copies the code currently shown in the text view and passes the gift method
                    // text as the third argument. Before any details load, nothing happens.
                    SdkController.getInstance().copyText(getContext(), giftCodeText.getText().toString(), giftDetailsBean.getGiftMethod(), null);
                }
            }
        });
        // When the float setting carries a non-empty topic color, it tints the title bar, the copy
        // button fill and the hint text. The backgrounds are cast to GradientDrawable, so they
        // must be shape drawables. The value must be a string Color.parseColor accepts, such as
        // "#3F8CFF".
        if (UserHelper.getInstance().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty
            (UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_color())) {
            //设置界面主题色
            ((GradientDrawable)ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_layout").getBackground()).setColor(
                Color.parseColor(UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_color()));
            ((GradientDrawable)giftCodeCopyText.getBackground()).setColor(Color.parseColor(UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_color()));
            giftCodeHintText.setTextColor(Color.parseColor(UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_color()));
        }
        // The font color is checked separately from the topic color and is applied only to the
        // copy button text.
        if (UserHelper.getInstance().getFloatBaseSettingInfo() != null && !TextUtils.isEmpty
                (UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_font_color())) {
            giftCodeCopyText.setTextColor(Color.parseColor(UserHelper.getInstance().getFloatBaseSettingInfo().getTopic_font_color()));
        }
    }

    private void initData() {
        // The only load started at view creation; receiveGift triggers the other load.
        loadGiftDetails();
    }

    //先验证用户绑定信息
    private void verifyUserBinding() {
        // Replacing the stored loader on each tap keeps only the latest request in the field,
        // which is the one onDestroy cancels.
        if (null != userInfoRequest) {
            userInfoRequest.cancel();
        }
        // This loading dialog comes from SdkController, while the two gift requests use the base
        // fragment's showLoading. It is dismissed in the callback for every result code.
        SdkController.getInstance().showLoading(getContext(), "加载中...");
        userInfoRequest = new UserInfoLoader(getContext());
        userInfoRequest.load(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object extraInfo) {
                SdkController.getInstance().dismissLoading();
                // Result code 1 means success, and extraInfo is then a UserInfo. A non-empty
                // binding phone goes straight to the claim, while an empty phone or any other
                // result code opens the binding page.
                if (resultCode == 1) {
                    UserInfo userInfo = (UserInfo) extraInfo;
                    if (!TextUtils.isEmpty(userInfo.getBindingPhone())) {
                        receiveGift();
                    } else {
                        showBindPhoneFragment();
                    }
                } else {
                    showBindPhoneFragment();
                }
            }
        });
    }

    //未绑定手机或获取用户信息失败，跳转到绑定手机页面
    private void showBindPhoneFragment() {
        // The binding page's callback calls receiveGift whatever resultCode it reports, so the
        // claim is attempted once that page calls back.
        BindOrChangeBindPhoneFragment bindOrChangeBindPhoneFragment = new BindOrChangeBindPhoneFragment();
        bindOrChangeBindPhoneFragment.setCallback(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object extraInfo) {
                receiveGift();
            }
        });
        ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(bindOrChangeBindPhoneFragment);
    }

    private void receiveGift() {
        if (null != giftReceiveRequest) {
            giftReceiveRequest.cancel();
        }
        giftReceiveRequest = new GiftReceiveLoader(getContext());
        showLoading();
        // The claim is keyed by giftId alone. On a non-1 result only the loading indicator is
        // hidden, and the layout stays as it was.
        giftReceiveRequest.load(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object extraInfo) {
                hideLoading();
                if (resultCode == 1) {
                    GetGiftBean getGiftBean = (GetGiftBean) extraInfo;
                    // The claimed layout and the returned key are shown immediately, before the
                    // details reload finishes.
                    showReceivedLayout();
                    giftCodeText.setText(getGiftBean.getGiftKey());
                    // When the reload completes, showGiftDetails refreshes the stock and button
                    // style. If the server marks the gift as received, it also replaces the code
                    // with the key from the details.
                    loadGiftDetails();//再次加载详情
                    callBack.onActionResult(1, "");
                    // Observers registered on ObserverHub receive "success" after the direct
                    // caller has been told.
                    ObserverHub.getInstance().notify("success");
                }
            }
        });
    }

    private void loadGiftDetails() {
        if (null != giftDetailsRequest) {
            // 取消接口
            giftDetailsRequest.cancel();
        }
        // A fresh loader is created for every load and replaces the field, so only the latest
        // request can be cancelled.
        giftDetailsRequest = new GiftDetailsLoader(getContext());
        showLoading();
        giftDetailsRequest.load(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object extraInfo) {
                hideLoading();
                if (resultCode == 1) {
                    // The bean is stored before it is rendered so the copy handler can read the
                    // gift method.
                    giftDetailsBean = (GiftDetailsBean) extraInfo;
                    showGiftDetails(giftDetailsBean);
                }
            }
        });
    }

    private void showGiftDetails(GiftDetailsBean data) {
        giftNumber = data.getGiftNumber();
        // Zero stock turns the button into a restock request: yellow in landscape and gray in
        // portrait. Any other count shows the blue claim style. The button is still clickable in
        // both cases.
        if (Integer.parseInt(giftNumber) == 0) {//剩余数量为0
            getGiftButton.setText("补货申请");
            if (AppConfig.screenType == ScreenType.SCREEN_LAND) {
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_yellow_radius_25"));
                getGiftButtonShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_yellow"));
            } else {
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_25dp"));
                getGiftButtonShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_gray_radius"));
            }
        } else {
            getGiftButton.setText("领 取");
            getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_blue_radius_25"));
            getGiftButtonShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_1"));
        }
        giftNameText.setText(data.getGiftName());
        // The validity period is shown as start and end joined by "至". For example, start "A" and
        // end "B" give "A至B".
        effectiveDateText.setText(String.format("%s至%s", data.getGiftStartTime(), data.getGiftEndTime()));
        // The content and method sections are hidden together with their shadows when their text
        // is empty. The text is still set below, so the empty values are harmless.
        giftContentLayout.setVisibility(TextUtils.isEmpty(data.getGiftContent()) ? View.GONE : View.VISIBLE);
        giftMethodLayout.setVisibility(TextUtils.isEmpty(data.getGiftMethod()) ? View.GONE : View.VISIBLE);
        giftMethodLayoutShadow.setVisibility(TextUtils.isEmpty(data.getGiftMethod()) ? View.GONE : View.VISIBLE);
        giftContentLayoutShadow.setVisibility(TextUtils.isEmpty(data.getGiftContent()) ? View.GONE : View.VISIBLE);
        giftContentText.setText(data.getGiftContent());
        giftMethodText.setText(data.getGiftMethod());
        // The received flag from the server decides the layout. An already claimed gift shows its
        // stored key instead of the claim button.
        if (data.isReceiveGift()) { //已领取
            showReceivedLayout();
            giftCodeText.setText(data.getGiftKey());
        } else { // 未领取
            showUnreceivedLayout();
        }
    }

    private void showUnreceivedLayout() {
        // Unclaimed state: the code box and its shade are hidden, while the claim button, its
        // shade and the bottom spacer are shown.
        giftCodeLayout.setVisibility(View.GONE);
        giftCodeLayoutShade.setVisibility(View.GONE);
        effectiveDateLayout.setVisibility(View.VISIBLE);
        effectiveDateLayoutShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.VISIBLE);
        getGiftButtonShade.setVisibility(View.VISIBLE);
        bottomSpace.setVisibility(View.VISIBLE);
    }

    private void showReceivedLayout() {
        // Claimed state: the reverse of the unclaimed layout. The effective-date section stays
        // visible in both states.
        giftCodeLayout.setVisibility(View.VISIBLE);
        giftCodeLayoutShade.setVisibility(View.VISIBLE);
        effectiveDateLayout.setVisibility(View.VISIBLE);
        effectiveDateLayoutShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.GONE);
        getGiftButtonShade.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The base class's onDestroy runs first, then each request and the dialog are released.
        super.onDestroy();
        // Pending details, receive and user-info requests are cancelled and the fields cleared
        // once the fragment is destroyed; the tip dialog is dismissed so it does not outlive the
        // page.
        if (null != giftDetailsRequest) {
            giftDetailsRequest.cancel();
            giftDetailsRequest = null;
        }
        if (null != giftReceiveRequest) {
            giftReceiveRequest.cancel();
            giftReceiveRequest = null;
        }
        if (null != userInfoRequest) {
            userInfoRequest.cancel();
            userInfoRequest = null;
        }
        if (null != tipDialog) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }
}
