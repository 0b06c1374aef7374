// Stand-in for Fortumo's payment request: what PaymentRequestBuilder was given.
package com.fortumo.android;

public class PaymentRequest {
	String displayString;
	String productName;
	String serviceId;
	String appSecret;
	boolean consumable;
}
