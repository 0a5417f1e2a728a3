package com.norlatro.layout.fragment.personal;

/**
 * 专属币 page of the personal centre (grid entry), a titled page with back.
 */
public class ExclusiveCoinFragment extends TitledPageFragment {

    public ExclusiveCoinFragment() {
        super("专属币");
    }
}
