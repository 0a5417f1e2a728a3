/*
 * Shows the logout confirmation dialog, with an optional advertisement image that an AdvertLoader
 * fetches when the dialog is set up. initDialog binds the views, tints the footer, hides both the
 * text label and the ad, then starts the loader. The loader's callback decides which of the two
 * becomes visible, falling back to the label whenever no usable ad arrives. The exit button stores
 * auto-login as false and logs out. The continue button closes the dialog through SdkController,
 * and a tap on the ad reports it and opens its link. The adLoader field is shared by initDialog
 * and onDetachedFromWindow, which cancels it.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.helper.SharedPrefsHelper;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.ActivityRouter;
import com.norlatro.layout.manager.SdkController;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.phone.AdvertLoader;
import com.norlatro.layout.phone.advert.AdvertReporter;
import com.norlatro.layout.widget.gif.GifView;

public class LogoutDialog extends BaseDialog implements View.OnClickListener{
    private TextView exitView, continueView,logoutLabel;
    private GifView adGifView;
    private AdvertInfo advert;
    private ImageLoader mImageLoader;

    public LogoutDialog(Context context) {
        super(context);
        // The back key may close this dialog.
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_logout");
    }

    @Override
    public void initDialog() {

        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

        exitView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_tv_exit");
        continueView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_tv_continue");
        logoutLabel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_tv_lable_logout");
        adGifView = (GifView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_iv_gif_logout_ad");
        View footer = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_ll_bottom");

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The cast
        // also requires the footer background to be a GradientDrawable.
        if(!TextUtils.isEmpty(UserHelper.getServerTimeInfo().getTopic_color()))
            ((GradientDrawable)footer.getBackground()).setColor(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()));

        exitView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        adGifView.setOnClickListener(this);

        // Both start hidden, and the ad callback decides which one is shown; the label is the
        // fallback.
        logoutLabel.setVisibility(View.INVISIBLE);
        adGifView.setVisibility(View.INVISIBLE);

        //广告图轮播
        if(adLoader != null) adLoader.cancel();
        // Any earlier loader was cancelled just above, so only the newest request updates the
        // views.
        adLoader = new AdvertLoader(mContext);
        adLoader.load(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object o) {
                // Code 1 carries an AdvertInfo. Any other code, a null advert or an empty image
                // URL shows the label instead.
                if(i == 1){
                    advert = (AdvertInfo) o;
                    if (advert != null && !TextUtils.isEmpty(advert.getCarouselImage())) {
                        adGifView.setVisibility(View.VISIBLE);
                        if(advert.getCarouselImage() != null && advert.getCarouselImage().startsWith("http") && advert.getCarouselImage().length() > 20){

                            mImageLoader.loadImage(new ImageRequestListener() {
                                @Override
                                public boolean onLoadFailed(Drawable errorDrawable) {
                                    // When the image fails but the link is a usable URL (also more
                                    // than 20 characters), the ad stays clickable with the default
                                    // drawable. Otherwise it is swapped for the label.
                                    if(advert.getCarouselLink() != null && advert.getCarouselLink().startsWith("http") && advert.getCarouselLink().length() > 20){
                                        adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    }else{
                                        adGifView.setVisibility(View.INVISIBLE);
                                        logoutLabel.setVisibility(View.VISIBLE);
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(String path, Bitmap bitmap) {
                                    // The downloaded file's path is handed to the GIF view, with
                                    // the default drawable as its fallback.
                                    adGifView.setGifImageByPath(path,1, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    return true;
                                }
                            }, advert.getCarouselImage(), adGifView, true, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);

                        } else {
                            adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                        }
                    } else {
                        logoutLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    logoutLabel.setVisibility(View.VISIBLE);
                }
            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (exitView.getId() == id) {
            // Auto-login is stored as false before logoutAccount runs.
            SharedPrefsHelper.getInstance(getContext()).saveBooleanKey(SharedPrefsHelper.KEY_AUTO_LOGIN, false);
            MixSDK.logoutAccount();

        } else if (continueView.getId() == id) {
            SdkController.getInstance().dismissDialog();

        } else if (id == adGifView.getId()){
            // The click check on the link only needs more than 7 characters. So a link of 8 to 20
            // characters still opens here, though it would not keep the ad shown after an image
            // failure.
            if(advert.getCarouselLink() != null && advert.getCarouselLink().startsWith("http") && advert.getCarouselLink().length() > 7){
                new AdvertReporter(getBaseContext()).report(null, "9");
                ActivityRouter.openWeb(mContext, advert.getCarouselName(), advert.getCarouselLink(), false, -1, false);

                // The dialog is dismissed through SdkController after the web page is opened.
                SdkController.getInstance().dismissDialog();
            }
        }

    }

    /**
     * The loader is cancelled and cleared on detach, and initDialog creates a new one.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(adLoader != null) adLoader.cancel();
        adLoader = null;
    }
    /**
     * Package-private and declared last. It is null after detach until initDialog creates a new
     * loader.
     */
    AdvertLoader adLoader;
}
