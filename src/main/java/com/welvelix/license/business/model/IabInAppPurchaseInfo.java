/*
 * Plain mutable holder: all three ids are public fields that stay null until assigned.
 */
package com.welvelix.license.business.model;

/**
 * A one-time Pro purchase: the Play product, the Play order (payment) id and the licence
 * server's order id.
 */
public class IabInAppPurchaseInfo {
    public String iabProductItemId;
    public String paymentId;
    public String thinkOrderId;
}
