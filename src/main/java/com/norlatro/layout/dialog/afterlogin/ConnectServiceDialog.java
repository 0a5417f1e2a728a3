/*
 * Shows a customer-service prompt built from the ServiceCenterBean cached in ServiceCenterManager,
 * in one of two layouts chosen by the bean's custom-guide status. initDialog looks up the views,
 * wires the clicks and fills whichever layout applies, and it dismisses at once when no bean is
 * cached. show then resizes the window, but only for the custom layout. A contact click sends the
 * server, user and role ids through ConnectServiceRequest, whose callback marks the user in
 * PrefsUtils and rewrites and saves the bean. The link itself opens either as a WX
 * customer-service chat or in an external viewer. Both close buttons dismiss through SdkController
 * rather than through this dialog directly.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.phone.service.ConnectServiceRequest;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.PrefsUtils;

/**
 * 客服中心
 */
public class ConnectServiceDialog extends BaseDialog implements View.OnClickListener{

    //服务器ID
    private String serverId;
    //游戏角色id
    private String roleId;
    //游戏角色名称
    private String roleName;
    //用户名
    private String userName;

    //标题
    private TextView titleText;
    //关闭按钮
    private ImageView closeImage;
    //内容图片
    private ImageView contentImage;
    //内容文本
    private TextView contentText;
    //马上联系
    private TextView connectButton;
    //默认
    private LinearLayout defaultLayout;

    // 新定制的客服
    private RelativeLayout customLayout;
    /**
     * The three custom-layout images are each filled from their own bean URL in initDialog, or get
     * a packaged fallback background when that URL is empty.
     */
    private ImageView customCloseImage;
    private ImageView customPopupImage;
    private ImageView customContactImage;

    /**
     * Set once in initDialog from ServiceCenterManager and read by both onClick and show. When it
     * is null, a contact tap toasts and dismisses, and show keeps the default window size.
     */
    private ServiceCenterBean serviceCenterBean;

    /**
     * Cancelable is turned off, so the back key does not close the dialog and the close images are
     * the way out. The four strings are stored as given, empty or null included, and forwarded
     * unchanged to ConnectServiceRequest.
     */
    public ConnectServiceDialog(Context context, String serverId, String userName, String roleId, String roleName) {
        super(context);
        this.setCancelable(false);
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The default and custom layouts each have their own close and contact views, so every
        // branch matches either one of the pair. Only the views in the layout left visible can
        // actually be tapped.
        if (id == closeImage.getId() || id == customCloseImage.getId()) {
            //关闭
            SdkController.getInstance().dismissDialog();
            return;
        } else if (id == connectButton.getId() || id == customContactImage.getId()) {

            // A null bean or an empty kefuMarketLink stops here with a toast and a dismissal,
            // before any request is sent, so neither the prefs flag nor the saved bean changes.
            if (serviceCenterBean == null || TextUtils.isEmpty(serviceCenterBean.getKefuMarketLink())) {
                ToastUtils.show("(MixSDK)客服链接为空");
                SdkController.getInstance().dismissDialog();
                return;
            }

            //马上联系
            new ConnectServiceRequest(mContext).request(serverId, userName, roleId, roleName, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    // The callback ignores resultCode and data, so it does the same work whatever
                    // the request returns. The flag is keyed by the userName passed in; when that
                    // is empty it falls back to the logged-in user's name, and with neither no
                    // flag is written.
                    if (!TextUtils.isEmpty(userName)) {
                        PrefsUtils.getInstance().putBoolean(userName, true);
                    } else {
                        if (UserHelper.getUserInfo() != null) {
                            PrefsUtils.getInstance().putBoolean(UserHelper.getUserInfo().getUserName(),
                                    true);
                        }
                    }
                    // Rewrites three fields of the shared bean (role grade limit 0, reg-jump show
                    // 2, recharge show 2) and persists it, so later reads from
                    // ServiceCenterManager see these values. Opening the link below does not
                    // depend on this callback.
                    serviceCenterBean.setKefuMarketRoleGradeLimit(0);
                    serviceCenterBean.setKefuMarketRegJumpShow(2);
                    serviceCenterBean.setKefuMarketRechargeShow(2);
                    ServiceCenterManager.getInstance().saveServiceCenterBean(serviceCenterBean);
                }
            });

            // The WX chat path is taken only when both AppConfig.corpId and APP_ID are set;
            // otherwise the link opens with ACTION_VIEW. Unlike the fallback, this path leaves the
            // dialog open.
            if (!TextUtils.isEmpty(AppConfig.corpId) && !TextUtils.isEmpty(AppConfig.APP_ID)) {
                try {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppConfig.APP_ID, true);
                    // When the installed WX app reports a support level below
                    // SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT, no request is sent and no fallback is
                    // tried.
                    int wxSdkVersion = api.getWXAppSupportAPI();
                    // 微信版本需支持打开客服会话
                    if (wxSdkVersion >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                        //打开客服界面
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        // The request carries the corpId and uses the bean's link as its url, and
                        // sendReq hands it to the WX app.
                        req.corpId = AppConfig.corpId;
                        req.url = serviceCenterBean.getKefuMarketLink();
                        api.sendReq(req);
                    }
                } catch (Exception e) {
                    // Any exception from creating the API or sending the request is logged and
                    // swallowed, and the dialog stays open.
                    e.printStackTrace();
                    Log.d("TAG", "联系客服失败：" + e.getMessage());
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // because starting from a non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(serviceCenterBean.getKefuMarketLink()));
                mContext.startActivity(intent);
                // Dismissal comes after startActivity, so the dialog closes only once the viewer
                // has launched without throwing.
                SdkController.getInstance().dismissDialog();
            }

        }
    }

    @Override
    public View getContentView() {
        // The layout is looked up by name at run time through ReflectResource, so this name must
        // match a layout in the packaged resources.
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_connect_service");
    }

    @Override
    public void initDialog() {
        //初始化布局
        initView();
        //初始化监听
        initListener();
        //处理数据
        final ServiceCenterBean serviceCenterBean = ServiceCenterManager.getInstance()
                .getServiceCenterBean();
        this.serviceCenterBean = serviceCenterBean;
        if (serviceCenterBean != null) {

            // Status 1 selects the custom layout. Any other value, including 0, falls through to
            // the default layout with its title, image and message.
            if (serviceCenterBean.getKefuMarketCustomGuideStatus() == 1) {

                customLayout.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);

                // Each custom image loads from its URL when one is present. An empty URL leaves
                // the ImageView without a source and sets a packaged drawable as its background
                // instead.
                if (!TextUtils.isEmpty(serviceCenterBean.getKefuMarketCustomCloseImg())) {
                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(serviceCenterBean.getKefuMarketCustomCloseImg(), customCloseImage,
                            true);
                } else {
                    customCloseImage.setBackground(ReflectResource.getInstance(getContext()).getDrawable
                            ("mixsdk_connect_service_custom_clsoe_failed_bg"));
                }

                if (!TextUtils.isEmpty(serviceCenterBean.getKefuMarketCustomPopupImg())) {
                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(serviceCenterBean.getKefuMarketCustomPopupImg(), customPopupImage,
                            true);
                } else {
                    customPopupImage.setBackground(ReflectResource.getInstance(getContext()).getDrawable
                            ("mixsdk_connect_service_custom_failed_bg"));

                }

                if (!TextUtils.isEmpty(serviceCenterBean.getKefuMarketCustomContactImg())) {
                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(serviceCenterBean.getKefuMarketCustomContactImg(), customContactImage,
                            true);
                } else {
                    customContactImage.setBackground(ReflectResource.getInstance(getContext()).getDrawable
                            ("mixsdk_connect_custom_btn_failed_bg"));
                }
            } else {

                defaultLayout.setVisibility(View.VISIBLE);
                customLayout.setVisibility(View.GONE);

                // In the default layout only the content image is optional. With an empty
                // kefuMarketImg the ImageView keeps what the layout gives it, while the title and
                // message are set even when empty.
                titleText.setText(serviceCenterBean.getKefuMarketTitle());
                //内容图片
                if (!TextUtils.isEmpty(serviceCenterBean.getKefuMarketImg())) {
                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(serviceCenterBean.getKefuMarketImg(), contentImage,
                            true);
                }
                //内容文本
                contentText.setText(serviceCenterBean.getKefuMarketMsg());
            }
        } else {
            // With no cached bean the dialog dismisses itself during setup, so it does not stay up
            // with empty views.
            this.dismiss();
        }
    }

    private void initView() {
        titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_title_tv");
        closeImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_clsoe_iv");
        contentImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_iv");
        contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_content_tv");
        connectButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_btn");
        defaultLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_default_connect_service_ll");
        customLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_custom_rl");
        customCloseImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_custom_clsoe_iv");
        customPopupImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_custom_bg_iv");
        customContactImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_custom_btn");
        // Caps the custom contact image with raw pixel sizes: 140 by 30 in landscape and 136 by 26
        // in portrait. ImageView's setMaxWidth and setMaxHeight take pixels and only take effect
        // when adjustViewBounds is on.
        if (DensityUtils.isLandscape(mContext)) {
            customContactImage.setMaxHeight(30);
            customContactImage.setMaxWidth(140);
        } else {
            customContactImage.setMaxHeight(26);
            customContactImage.setMaxWidth(136);
        }
    }

    /**
     * Registers this dialog on both close views and both contact views; the title, content image
     * and popup image get no handler.
     */
    private void initListener() {
        closeImage.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        customCloseImage.setOnClickListener(this);
        customContactImage.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Sizing runs after super.show so the attributes are set on the shown window. The default
        // layout keeps whatever size BaseDialog gives it.
        super.show();
        if(serviceCenterBean != null && serviceCenterBean.getKefuMarketCustomGuideStatus() == 1){
            Display display = getWindow().getWindowManager().getDefaultDisplay(); //获取当前屏幕的默认尺寸
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Sizes are fractions of the display, truncated to int. On a 1920 by 1080 landscape
            // display the window becomes 1632 wide by 918 high. On a 1080 by 1920 portrait display
            // it becomes 1015 wide by 1075 high.
            if (DensityUtils.isLandscape(mContext)) {

                params.height = (int)(display.getHeight()*0.85);
                params.width = (int)(display.getWidth()*0.85);
            }else{
                params.height = (int)(display.getHeight()*0.56);
                params.width = (int)(display.getWidth()*0.94);
            }
            params.alpha = 1.0f;
            // Sets full opacity for the dialog and a half-strength dim behind it.
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
        }
    }
}
