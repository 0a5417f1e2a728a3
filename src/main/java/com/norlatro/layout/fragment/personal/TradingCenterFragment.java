package com.norlatro.layout.fragment.personal;

/**
 * 交易记录 page of the personal centre (grid entry), a titled page with back.
 */
public class TradingCenterFragment extends TitledPageFragment {

    public TradingCenterFragment() {
        super("交易记录");
    }
}
