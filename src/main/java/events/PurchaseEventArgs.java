/*
 * A mutable holder that pairs a user id with a product sku. Its fields are public and null until
 * set.
 */
package events;

/**
 * 购买事件参数
 */
public class PurchaseEventArgs {
    public String userId;
    public String sku;
}
