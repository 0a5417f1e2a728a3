/*
 * Gift list page: loadGifts fetches the user's gifts with GiftListLoader and draws one clickable
 * row per gift. A row opens GiftDetailsFragment with the gift id, and that fragment's callback
 * runs loadGifts again. The current loader is kept in a field so a reload or onDestroy can cancel
 * it.
 */
package com.norlatro.layout.fragment.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.giftcenter.GiftItemBean;
import com.norlatro.layout.phone.gift.GiftListLoader;

import java.util.List;

/**
 * 礼包: the user's gifts; a row opens GiftDetailsFragment, whose claim callback reloads the list.
 */
public class MyGiftFragment extends BaseSimpleFragment {

    private LinearLayout giftList;
    private TextView emptyText;
    private GiftListLoader giftListLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getContext());
        mContentView = res.getLayoutView("mixsdk_fragment_my_gift");
        initBaseView();
        setTitleText("礼包");
        setBackOnClickListener(v -> ((Float$TransPluginActivity) getActivity()).goChildFragmentBack());
        giftList = (LinearLayout) res.getWidgetView(mContentView, "mixsdk_gift_list");
        emptyText = (TextView) res.getWidgetView(mContentView, "mixsdk_gift_empty");
        loadGifts();
        return mContentView;
    }

    private void loadGifts() {
        // The previous loader is cancelled before being replaced, so the old request is cancelled
        // before a new one starts.
        if (giftListLoader != null) {
            giftListLoader.cancel();
        }
        giftListLoader = new GiftListLoader(getContext());
        showLoading();
        giftListLoader.load((code, data) -> {
            hideLoading();
            // Clears the old rows first, so a reload replaces the list instead of appending to it.
            giftList.removeAllViews();
            // Only code 1 casts data to a gift list; other codes give null, which shows the empty
            // text and adds no rows.
            List<GiftItemBean> gifts = code == 1 ? (List<GiftItemBean>) data : null;
            emptyText.setVisibility(gifts == null || gifts.isEmpty() ? View.VISIBLE : View.GONE);
            if (gifts == null) {
                return;
            }
            for (GiftItemBean gift : gifts) {
                TextView row = new TextView(getContext());
                row.setPadding(30, 20, 30, 20);
                row.setTextColor(0xFF333333);
                // For example, a gift named A with giftNumber "5" reads "A  剩余5".
                row.setText(gift.getGiftName() + "  剩余" + gift.getGiftNumber());
                row.setOnClickListener(v -> openGift(gift.getGiftId()));
                giftList.addView(row);
            }
        });
    }

    /** Opens the gift's details; a successful claim there reloads this list. */
    private void openGift(String giftId) {
        GiftDetailsFragment details = new GiftDetailsFragment();
        Bundle args = new Bundle();
        args.putString(GiftDetailsFragment.GIFT_ID_KEY, giftId);
        details.setArguments(args);
        // The lambda ignores code and data, so every call from the details page reloads the list.
        details.setCallBack((code, data) -> loadGifts());
        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(details);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftListLoader != null) {
            giftListLoader.cancel();
        }
    }
}
