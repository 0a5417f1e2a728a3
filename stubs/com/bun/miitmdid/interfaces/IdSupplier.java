// Stand-in for the MSA OAID SDK's id supplier (outside code, not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
