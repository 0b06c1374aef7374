// Stand-in for Fortumo's payment response; the callbacks that get it read nothing from it.
package com.fortumo.android;

public class PaymentResponse {
}
