package com.bun.miitmdid.interfaces;

/** Plain stand-in (MSA OAID SDK): supplies the device's OAID. */
public interface IdSupplier {

    String getOAID();
}
