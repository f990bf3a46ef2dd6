// Stand-in for Tapjoy's TJActionRequest: a purchase or reward request from placement content.
package com.tapjoy;

/**
 * Empty here, while Tapjoy's TJActionRequest has methods such as completed and cancelled.
 */
public interface TJActionRequest {
}
