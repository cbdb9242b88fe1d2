package com.bun.miitmdid.interfaces;

/** Plain stand-in (MSA OAID SDK): receives the identifier supplier. */
public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
