/*
 * Shows the payment-required push panel with a top-up button and a close button, each wired in
 * onFinishInflate to a listener object from this package. The callback given to setListener is
 * kept in a package-visible field so those listeners can reach it. Unlike the other panels,
 * detaching keeps the button and listener references.
 */
package com.dalromex.callsapp.push.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.widget.Button;

public class PushPaymentRequiredContent extends PushNotificationContent {
    Context context;
    Button topUpButton;
    Button closeButton;

    PushPaymentCallback listener;

    public PushPaymentRequiredContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PushPaymentRequiredContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void setListener(PushPaymentCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.push_notification_payment_required;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The buttons are wired before the superclass method is called, the reverse of the order the
     * other panels use.
     */
    @Override
    protected void onFinishInflate() {
        topUpButton = (Button) findViewById(R.id.push_payment_top_up_button);
        if (topUpButton != null)
            topUpButton.setOnClickListener(new PushPaymentPayListener(this));
        closeButton = (Button) findViewById(R.id.push_payment_close_button);
        if (closeButton != null)
            closeButton.setOnClickListener(new PushPaymentEmptyListener(this));
        super.onFinishInflate();
    }
}
