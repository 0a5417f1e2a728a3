/*
 * Asks the player to confirm leaving the game, showing either a carousel advert from AdvertLoader
 * or a plain message in the same slot. initDialog wires the three clickable views and starts the
 * advert load, whose callback decides whether the message or the advert is visible. Exit tears
 * down the session state held in MixSDK, UserHelper, CollectManager and the managers, then reports
 * onExit to the SDK callback. Continue only dismisses, and tapping the advert opens its link.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.ActivityRouter;
import com.norlatro.layout.manager.LoginManager;
import com.norlatro.layout.manager.PluginManager;
import com.norlatro.layout.manager.EventReporter;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.manager.SettingsLoader;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.phone.AdvertLoader;
import com.norlatro.layout.phone.advert.AdvertReporter;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.widget.gif.GifView;
import com.norlatro.messagecollect.CollectManager;

/**
 * 退出游戏
 */
public class ExitGameDialog extends BaseDialog implements View.OnClickListener{
    private TextView messageText;
    //退出
    private TextView exitButton;
    //继续
    private TextView continueButton;
    AdvertLoader advertRequest;
    private ImageLoader mImageLoader;
    private GifView adGifView;
    private AdvertInfo advertInfo;
    private LinearLayout bottomLayout;

    /**
     * This dialog is cancelable, so the back key can close it without running any of the exit
     * steps.
     */
    public ExitGameDialog(Context context) {
        super(context);
        this.setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_exit_game");
    }

    @Override
    public void initDialog() {
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        messageText = (TextView) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_tv_msg_info");
        exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_tv_exit");
        continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_tv_continue");
        adGifView = (GifView) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_iv_gif_logout_ad");
        bottomLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView
                (mContentView, "mixsdk_ll_bottom");
        // The skin colour is applied only when topic_color is non-empty. The layout's bottom
        // background must be a GradientDrawable, and the string must be parseable by
        // Color.parseColor, for example "#FF8800".
        if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color())){
            //设置皮肤色值
            GradientDrawable bottomBackground = (GradientDrawable)bottomLayout.getBackground();
            bottomBackground.setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));
        }
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        adGifView.setOnClickListener(this);
        // Any earlier loader is cancelled before a new one starts, in case initDialog runs more
        // than once.
        if (advertRequest != null) {
            advertRequest.cancel();
        }
        advertRequest = new AdvertLoader(mContext);
        advertRequest.load(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Both slots are hidden first so that each outcome below shows only the one it
                // wants.
                messageText.setVisibility(View.INVISIBLE);
                adGifView.setVisibility(View.INVISIBLE);

                // Result code 1 with an advert that has a carousel image shows the advert. Any
                // other code, a null advert or an empty image shows the message instead.
                if (resultCode == 1) {
                    advertInfo=(AdvertInfo)data;
                    if(advertInfo == null || TextUtils.isEmpty(advertInfo.getCarouselImage())){
                        messageText.setVisibility(View.VISIBLE);
                    }else {
                        adGifView.setVisibility(View.VISIBLE);
                        // 网络图片
                        if (advertInfo.getCarouselImage() != null && advertInfo.getCarouselImage().startsWith("http") && advertInfo.getCarouselImage().length() > 20) {
                            mImageLoader.loadImage(new ImageRequestListener() {
                                @Override
                                public boolean onLoadFailed(Drawable errorDrawable) {

                                    // When the image fails, the advert stays visible with the
                                    // default drawable if its link passes the same http and
                                    // 20-character test, so it can still be tapped. Otherwise the
                                    // message replaces it.
                                    if (advertInfo.getCarouselLink() != null && advertInfo.getCarouselLink().startsWith("http") && advertInfo.getCarouselLink().length() > 20) {
                                        adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    }else{
                                        adGifView.setVisibility(View.INVISIBLE);
                                        messageText.setVisibility(View.VISIBLE);
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(String path, Bitmap resource) {
                                    // The loader hands back a path, and the GIF view plays from
                                    // that path with the default drawable as its fallback.
                                    adGifView.setGifImageByPath(path, 1, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    return true;
                                }
                            }, advertInfo.getCarouselImage(), adGifView, true, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
                        } else {
                            adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                        }
                    }
                } else {
                    messageText.setVisibility(View.VISIBLE);
                }
            }
        }, 6);
    }


    @Override
    public void onClick(View v) {
        // The exit branch removes the heart in MixSDK and stops collection. It clears role, float
        // and user info, cancels SettingsLoader, unregisters the timer receiver, closes plugin
        // activities and resets SdkController. The game's onExit callback runs last, after all of
        // that.
        int id = v.getId();
        if (exitButton.getId() == id) {
            //退出
            MixSDK.removeHeart();
            CollectManager.getInstance().setUserUniqueID(null);
            CollectManager.getInstance().onTimeCollectStop(mContext);
            SdkController.getInstance().dismissDialog();
            UserHelper.setRoleInfo(null);
            UserHelper.setFloatInfo(null);
            SettingsLoader.getInstance().cancelAll();
            MixSDK.setIsRequestFloatPermission(false);
            // The receiver is unregistered against the application context, and this step is
            // skipped when MixSDK has no context.
            if (MixSDK.getContext() != null) {
                SystemTimerReceiver.unregisterReceiver(MixSDK.getContext().getApplicationContext());
            }
            UserHelper.setUserInfo(null);
            UserHelper.setCachedUserInfo(null);
            // The event is reported after the user info is cleared, and the reporter status is set
            // to -1 only after that report.
            EventReporter.getInstance().reportEvent();
            PluginManager.getInstance().closeAllActivity();
            EventReporter.getInstance().setStatus(-1);
            UserHelper.setRoleInfo(null);
            SdkController.getInstance().resetState();
            LoginManager.getInstance().getSdkCallback().onExit();
        } else if (continueButton.getId() == id) {
            //继续
            SdkController.getInstance().dismissDialog();
        }else if(id == adGifView.getId()){
            // 跳转web页
            if (advertInfo !=null && advertInfo.getCarouselLink() != null && advertInfo.getCarouselLink().startsWith("http") && advertInfo.getCarouselLink().length() > 7) {
                AdvertReporter advertReporter=new AdvertReporter(getBaseContext());
                // The click is reported through AdvertReporter before the page opens, and
                // SdkController is then told of the click.
                advertReporter.report( null,"10");
                ActivityRouter.openWeb(mContext, advertInfo.getCarouselName(), advertInfo.getCarouselLink(), false, -1, false);
                SdkController.getInstance().onAdClicked();
            }
        }
    }
}
