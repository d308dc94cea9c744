/*
 * Builds a vertical list of invoice_item rows on a light grey background from the InvoiceResponse
 * given at construction. The first row holds the invoice id, and a second row is added for the
 * promo code only when one is present. Both rows hide their description and put the value in the
 * price column.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.web.core.responses.InvoiceResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the handicap account purchase invoice: its number and, when one was applied, the promo
 * code. Built from the invoice_item rows that the tee times invoice uses.
 */
public class InvoiceLayout extends LinearLayout {

    public InvoiceLayout(Context context, InvoiceResponse invoice) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.lightest_grey));

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating against this layout without attaching gives the row LinearLayout params from
        // its XML; addView then attaches it.
        View invoiceRow = inflater.inflate(R.layout.invoice_item, this, false);
        ((TextView) invoiceRow.findViewById(R.id.title)).setText(R.string.invoice);
        invoiceRow.findViewById(R.id.description).setVisibility(View.GONE);
        ((TextView) invoiceRow.findViewById(R.id.price)).setText(invoice.getInvoiceId());
        addView(invoiceRow);

        // A null or empty promo code leaves out the whole row.
        if (StringUtils.isNotEmpty(invoice.getPromoCode())) {
            View promoRow = inflater.inflate(R.layout.invoice_item, this, false);
            ((TextView) promoRow.findViewById(R.id.title)).setText(R.string.promo_code);
            promoRow.findViewById(R.id.description).setVisibility(View.GONE);
            ((TextView) promoRow.findViewById(R.id.price)).setText(invoice.getPromoCode());
            addView(promoRow);
        }
    }
}
