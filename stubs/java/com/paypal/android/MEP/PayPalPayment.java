// Stand-in for a PayPal payment, handed to the checkout screen.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
	public String currencyType;
	public String recipient;
	public int paymentType;
	public BigDecimal subtotal;
	public PayPalInvoiceData invoiceData;
	public String merchantName;
	public String description;

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
