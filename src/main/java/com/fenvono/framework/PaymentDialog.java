/*
 * Full-screen dialog that asks the user to confirm buying the product whose id the activity holds
 * in purchaseProductId_, with two pay buttons and a cancel button. onStart fills in the question
 * from the activity's parallel product tables and hides one pay button when that product's service
 * id is empty. onClick dismisses the dialog, then calls the activity's matching purchase or cancel
 * method.
 */
package com.fenvono.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.openfeint.api.R;

public class PaymentDialog extends Dialog implements View.OnClickListener
{
	MassAndroidActivity activity_;
	Button close_;
	ImageButton imageButtonFortumo_;
	ImageButton imageButtonPaypal_;
	
	public PaymentDialog(Context context, MassAndroidActivity activity)
	{
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		
		activity_ = activity;
		
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_dialog);
		
	    close_ = findViewById(R.id.cancelButton);
	    close_.setOnClickListener(this);
	    
	    imageButtonFortumo_ = findViewById(R.id.imageButtonFortumo);
	    imageButtonFortumo_.setOnClickListener(this);
	    
	    imageButtonPaypal_ = findViewById(R.id.imageButtonPaypal);
	    imageButtonPaypal_.setOnClickListener(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		TextView textViewPayment = findViewById(R.id.textViewPayment);
		
		// Finds the first index whose id equals purchaseProductId_, which must be non-null. If
		// nothing matches, the text and button visibility keep whatever they held before.
		for (int i = 0; i < MassAndroidActivity.STORE_PRODUCT_NUMBER; i++)
		{
			if (activity_.purchaseProductId_.equals(MassAndroidActivity.STORE_PRODUCT_ID[i]))
			{
				textViewPayment.setText("Do you want to buy " + MassAndroidActivity.STORE_PRODUCT_NAME[i] + "?");
				
				// INVISIBLE hides the button but keeps its space in the layout.
				if (MassAndroidActivity.STORE_PRODUCT_FORTUMO_SERVICE_ID[i].equals(""))
					imageButtonFortumo_.setVisibility(Button.INVISIBLE);
				else
					imageButtonFortumo_.setVisibility(Button.VISIBLE);
				
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == close_)
		{
			// Each branch dismisses first, so the dialog is already closing when the activity
			// method runs.
			dismiss();
			activity_.cancelPurchase();
		}
		else if (v == imageButtonFortumo_)
		{
			dismiss();
			activity_.purchaseProductFortumo();
		}
		else if (v == imageButtonPaypal_)
		{
			dismiss();
			activity_.purchaseProductPaypal();
		}
	}
}
