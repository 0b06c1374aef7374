// Stand-in for a PayPal invoice: its lines.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.util.ArrayList;

public class PayPalInvoiceData implements Serializable {
	private final ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<PayPalInvoiceItem>();

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}
}
