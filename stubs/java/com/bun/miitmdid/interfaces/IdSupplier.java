// Stand-in for the device identifier service's IdSupplier (the ids it hands back).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
