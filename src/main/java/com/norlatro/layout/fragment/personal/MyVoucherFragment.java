package com.norlatro.layout.fragment.personal;

/**
 * 代金券 page of the personal centre (grid entry), a titled page with back.
 */
public class MyVoucherFragment extends TitledPageFragment {

    public MyVoucherFragment() {
        super("代金券");
    }
}
