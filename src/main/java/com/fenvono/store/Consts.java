package com.fenvono.store;

/**
 * The Android Market billing service's codes.
 */
public class Consts {
	/** Answer to a billing request; a code the store does not name here counts as an error. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR;

		public static ResponseCode valueOf(int code) {
			if (code == 0)
				return RESULT_OK;
			if (code == 1)
				return RESULT_USER_CANCELED;
			// Any other code, negative ones included, maps to RESULT_ERROR instead of throwing.
			return RESULT_ERROR;
		}
	}

	/** State of a purchased item, in the store's order. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int state) {
			// Indexes by ordinal, so the constant order must match the store's numbers; a state
			// outside 0..2 throws ArrayIndexOutOfBoundsException.
			return values()[state];
		}
	}
}
