/*
 * Builds a vertical invoice for a tee-time booking from TeeTimeLine entries, with one inflated
 * invoice_item row per line on a light grey background. The single-line constructor adds one
 * priced row and then a loading row. The list constructor sorts the lines and draws those before
 * the first "Total" entry, then a separator, a bold total row, another separator, and bold rows
 * for any lines after the total. Every row comes from inflateInvoiceView, which points the shared
 * row fields at a fresh row, so each row must be filled and added before the next inflation.
 * Per-golfer amounts are multiplied by the golfer count before formatting.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.teetimes.TeeTimeLineTypeUtils;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.teetimes.json.TeeTimeLine;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TeeTimesInvoiceLayout extends LinearLayout {

    /**
     * Set only by the two data constructors, before any inflation; the attribute-set constructor
     * leaves it null, so the inflate helpers can only run from the data constructors.
     */
    private LayoutInflater mLayoutInflater;
    
    /**
     * Position, in the sorted list, of the first line whose type is exactly "Total". Rows before
     * it draw normally, the total row takes its amount and description from it, and rows after it
     * draw in bold. It stays 0 if no line matches.
     */
    private int mIndexOfTotal;
    
    /**
     * mDescription, mPrice and mTitle point at the views of the most recently inflated row only,
     * and inflateInvoiceView replaces all three together.
     */
    private TextView mDescription;
    
    private TextView mPrice;
    
    private TextView mTitle;
    
    /**
     * Root of the row inflated last, either an invoice_item or an invoice_loading_item; each
     * addView call adds whatever it holds at that moment.
     */
    private LinearLayout mLinearLayout;
    
    /**
     * Field initialisers run after super() returns and before the constructor body, so both pixel
     * sizes are ready for setPadding.
     */
    private final int mSeparatorMargin = getResources().getDimensionPixelSize(R.dimen.invoice_separator_margin);
    
    private final int mTopBottomMargin = getResources().getDimensionPixelSize(R.dimen.invoice_top_bottom_margin);
    
    /**
     * Adds no rows and leaves mLayoutInflater null.
     */
    public TeeTimesInvoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TeeTimesInvoiceLayout(Context context, @NonNull TeeTimeLine payment, String currencyCode, int numberOfGolfers) {
        super(context);
        
        mLayoutInflater = LayoutInflater.from(context);
        
        setPadding(0, mTopBottomMargin, 0, mTopBottomMargin);
        setOrientation(LinearLayout.VERTICAL);
        
        int amount;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        inflateInvoiceView();
        
        mTitle.setText(TeeTimeLineTypeUtils.getStringValue(context, payment.type));
        
        // A per-golfer line is scaled by the party size: an amount of 2500 with perGolfer true and
        // four golfers is formatted as 10000, and with perGolfer false it stays 2500.
        amount = payment.perGolfer ? payment.amount * numberOfGolfers : payment.amount;
        
        mPrice.setText(FormatterUtils.formatPrice(amount, currencyCode));
        
        // A non-empty description is shown and gives the row a bottom margin of mTopBottomMargin.
        // Otherwise the description is set to GONE, so it takes no space, and the row gets no
        // margin.
        if (StringUtils.isNotEmpty(payment.description)) {
            mDescription.setText(payment.description);
            params.setMargins(0, 0, 0, mTopBottomMargin);
        } else {
            mDescription.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
        }
        
        mLinearLayout.setLayoutParams(params);
        
        addView(mLinearLayout);
        
        // The loading row replaces mLinearLayout, so it must come after the invoice row is added.
        // It gets fresh params with no margins instead of reusing the invoice row's params.
        inflateLoadingView();
        
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(params);
        addView(mLinearLayout);
        
        setBackgroundColor(context.getResources().getColor(R.color.lightest_grey));
    }

    public TeeTimesInvoiceLayout(Context context, @NonNull List<TeeTimeLine> payments, String groupSize, int numberOfGolfers) {
        super(context);
        if (payments != null) {
            mLayoutInflater = LayoutInflater.from(context);
            Typeface boldCondensedFont = TypefaceUtils.load(context.getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf");

            int amount;
            setPadding(0, mTopBottomMargin, 0, mTopBottomMargin);
            setOrientation(LinearLayout.VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            
            // Sorts the caller's list in place by TeeTimeLine's natural order, so both the row
            // order and the position of "Total" follow that ordering, and the caller sees the
            // reordered list afterwards.
            Collections.sort(payments);
            for (int i = 0; i < payments.size(); i++) {
                TeeTimeLine payment = payments.get(i);
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                
                // Stops at the first "Total" line without drawing it, because the total is drawn
                // separately after a separator. For example, a sorted list [A, Promo, Total, B]
                // draws two rows here and records index 2.
                if (StringUtils.equals(payment.type, "Total")) {
                    mIndexOfTotal = i;
                    break;
                }
                
                inflateInvoiceView();
               
                mTitle.setText(TeeTimeLineTypeUtils.getStringValue(context, payment.type));

                amount = payment.perGolfer ? payment.amount * numberOfGolfers : payment.amount;

                mPrice.setText(FormatterUtils.formatPrice(amount, groupSize));
                
                if (StringUtils.isNotEmpty(payment.description)) {
                    mDescription.setText(payment.description);
                    params.setMargins(0, 0, 0, mTopBottomMargin);
                } else {
                    mDescription.setVisibility(View.GONE);
                    params.setMargins(0, 0, 0, 0);
                }
                
                // The final list entry drops its description margin so the last row sits against
                // the layout's bottom padding. Because the loop breaks at "Total", this happens
                // only when the loop reaches the end without meeting it.
                if (i == payments.size() - 1) {
                    // last line
                    params.setMargins(0, 0, 0, 0);
                }
                
                // Promo lines use the scoring_bogie color for the title, description and price.
                if (StringUtils.equals(payment.type, "Promo")) {
                    mTitle.setTextColor(context.getResources().getColor(R.color.scoring_bogie));
                    mDescription.setTextColor(context.getResources().getColor(R.color.scoring_bogie));
                    mPrice.setTextColor(context.getResources().getColor(R.color.scoring_bogie));
                }

                mLinearLayout.setLayoutParams(params);
                addView(mLinearLayout);
            }
            
            // A one-pixel black rule spanning the width less mSeparatorMargin on each side, with
            // mTopBottomMargin above and below. A new View is made for each separator because a
            // view can have only one parent.
            View separator = new View(context);
            separator.setBackgroundColor(Color.BLACK);
            LayoutParams separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            separatorParams.setMargins(mSeparatorMargin, mTopBottomMargin, mSeparatorMargin, mTopBottomMargin);
            separator.setLayoutParams(separatorParams);
            
            addView(separator);
            
            // The total row takes its title from the fixed total string rather than from the
            // line's type, and uses the bold font for title and price.
            inflateInvoiceView();
            
            mTitle.setTypeface(boldCondensedFont);            
            mPrice.setTypeface(boldCondensedFont);
            
            TeeTimeLine totalPayment = payments.get(mIndexOfTotal);

            mTitle.setText(R.string.total);

            amount = totalPayment.perGolfer ? totalPayment.amount * numberOfGolfers : totalPayment.amount;
            
            mPrice.setText(FormatterUtils.formatPrice(amount, groupSize));

            if (StringUtils.isNotEmpty(payments.get(mIndexOfTotal).description)) {
                mDescription.setText(payments.get(mIndexOfTotal).description);
            } else {
                mDescription.setVisibility(View.GONE);
            }
            
            // This row gets no explicit LayoutParams, so addView applies LinearLayout's defaults,
            // which for this vertical layout are full width and wrap-content height.
            addView(mLinearLayout);
            
            separator = new View(context);
            separator.setBackgroundColor(Color.BLACK);
            separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            separatorParams.setMargins(mSeparatorMargin, mTopBottomMargin, mSeparatorMargin, mTopBottomMargin);
            separator.setLayoutParams(separatorParams);
            
            addView(separator);
            
            // Lines after the total
            if (mIndexOfTotal + 1 < payments.size()) {
                // Lines after the total use the bold font, with the same per-golfer pricing and
                // description margins as the earlier rows but without the Promo coloring.
                for (int i = mIndexOfTotal + 1; i < payments.size(); i++) {
                    TeeTimeLine payment = payments.get(i);
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    
                    inflateInvoiceView();
                    
                    mTitle.setTypeface(boldCondensedFont);
                    mPrice.setTypeface(boldCondensedFont);
                    
                    mTitle.setText(TeeTimeLineTypeUtils.getStringValue(context, payment.type));
                    
                    amount = payment.perGolfer ? payment.amount * numberOfGolfers : payment.amount;
                    
                    mPrice.setText(FormatterUtils.formatPrice(amount, groupSize));
                    if (StringUtils.isNotEmpty(payment.description)) {
                        mDescription.setText(payment.description);
                        params.setMargins(0, 0, 0, mTopBottomMargin);
                    } else {
                        mDescription.setVisibility(View.GONE);
                        params.setMargins(0, 0, 0, 0);
                    }
                    
                    if (i == payments.size() - 1) {
                        // last line
                        params.setMargins(0, 0, 0, 0);
                    }
                    
                    mLinearLayout.setLayoutParams(params);
                    addView(mLinearLayout);
                }
            }
        }
        
        // Also reached when payments is null, and in that case the view is an empty grey box.
        setBackgroundColor(context.getResources().getColor(R.color.lightest_grey));
    }
    
    private void inflateInvoiceView() {
        // Inflated with no parent, so the XML root's layout attributes are not turned into
        // LayoutParams and the constructors set params themselves. Ids are looked up inside the
        // new row only, so the same ids repeated across rows don't clash.
        mLinearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.invoice_item, null);
        
        mTitle = (TextView)mLinearLayout.findViewById(R.id.title);
        mDescription = (TextView)mLinearLayout.findViewById(R.id.description);
        mPrice = (TextView)mLinearLayout.findViewById(R.id.price);
    }
    
    private void inflateLoadingView() {
        // Replaces only mLinearLayout; the text fields still point at the previous invoice row.
        mLinearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.invoice_loading_item, null);
    }
}
