/*
 * Lets the user choose a minimum and a maximum price for a tee time search on two NumberPicker
 * wheels, whose positions map to prices through PriceRangeUtils. Prices from the Builder pass
 * through the argument bundle into fields. setupInternalView sets both wheels from those fields,
 * and the two change listeners keep the fields in step as the wheels turn. Moving the minimum
 * rebuilds the maximum wheel so that it starts at the minimum's position, and the positive button
 * hands the current pair to the listener.
 */
package com.dalnotia.golfshot2.teetimes.search.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.teetimes.search.PriceRangeUtils;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;

public class PriceRangeDialog extends BaseDialog implements BaseDialog.OnDialogClickListener {
    public static final String TAG = PriceRangeDialog.class.getSimpleName();

    private static final String EXTRA_MIN_PRICE = "min_price";
    private static final String EXTRA_MAX_PRICE = "max_price";

    /**
     * Stored as prices, not wheel positions. getIndex and fromIndex convert in each direction
     * whenever a wheel is read or set.
     */
    private int minPrice;
    private int maxPrice;
    /**
     * Kept as a field because the min listener rebuilds this wheel's range and labels.
     */
    private NumberPicker maxPricePicker;
    private PriceRangeDialogListener listener;

    /**
     * Copies the two prices into the arguments bundle that onCreate reads back.
     */
    public static PriceRangeDialog newInstance(final Builder builder) {
        PriceRangeDialog dialog = new PriceRangeDialog();
        Bundle args = BaseDialog.getArgs(builder);
        args.putInt(EXTRA_MIN_PRICE, builder.minPrice);
        args.putInt(EXTRA_MAX_PRICE, builder.maxPrice);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnMessageDialogClickListener(this);

        Bundle args = getArguments();
        minPrice = args.getInt(EXTRA_MIN_PRICE);
        maxPrice = args.getInt(EXTRA_MAX_PRICE);
    }

    @Override
    public void onDialogClick(final BaseDialog dialog, final int button) {
        // Only the positive button reports the range. Every button dismisses.
        if (button == POSITIVE_BUTTON) {
            // With no listener set, a positive click only dismisses.
            if (listener != null) {
                listener.onPriceRangeSet(minPrice, maxPrice);
            }
        }
        dismiss();
    }

    @Override
    protected void setupInternalView(final Dialog dialog, final View view) {
        Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetupPriceRange");
        // The min wheel covers positions 0 to 29, with labels built from position 0. Wrapping is
        // off, so the wheel stops at both ends.
        NumberPicker minPricePicker = (NumberPicker) view.findViewById(R.id.start_time);
        minPricePicker.setMinValue(0);
        minPricePicker.setMaxValue(29);
        minPricePicker.setDisplayedValues(PriceRangeUtils.getDisplayValues(getActivity(), 0));
        minPricePicker.setWrapSelectorWheel(false);
        minPricePicker.setValue(PriceRangeUtils.getIndex(minPrice));
        minPricePicker.setOnValueChangedListener(minPriceValueChangeListener);

        maxPricePicker = (NumberPicker) view.findViewById(R.id.end_time);
        // A minimum price of -1 collapses the max wheel to the single position 0, which shows "-".
        // Any other minimum makes the wheel start at the minimum's position.
        if (minPrice == -1) {
            maxPricePicker.setDisplayedValues(new String[]{"-", " ", " ", "$1,000.00"});
            maxPricePicker.setMinValue(0);
            maxPricePicker.setMaxValue(0);
            maxPricePicker.setWrapSelectorWheel(false);
            maxPricePicker.setValue(0);
        } else {
            // Position 1 is lifted to 2, so the max wheel never begins at position 1. For a min at
            // position 5, the max wheel runs from 5 to 29 with labels built for that start.
            int indexMinPrice = PriceRangeUtils.getIndex(minPrice) == 1 ? 2 : PriceRangeUtils.getIndex(minPrice);
            maxPricePicker.setDisplayedValues(PriceRangeUtils.getDisplayValues(getActivity(), indexMinPrice));
            maxPricePicker.setMinValue(indexMinPrice);
            maxPricePicker.setMaxValue(29);
            maxPricePicker.setWrapSelectorWheel(false);
            maxPricePicker.setValue(PriceRangeUtils.getIndex(maxPrice));
        }
        maxPricePicker.setOnValueChangedListener(maxPriceValueChangeListener);
    }

    public void setPriceRangeDialogListener(final PriceRangeDialogListener listener) {
        this.listener = listener;
    }

    public static class Builder extends BaseDialog.Builder<Builder> {
        private int minPrice;
        private int maxPrice;

        /**
         * Not cancelable, so set and cancel are the dialog's ways out.
         */
        public Builder(int minPrice, int maxPrice) {
            super(R.layout.dialog_internal_tee_times_price_range, R.string.price_range);
            isCancelable(false);
            showPositiveButton(R.string.set);
            showNeutralButton(R.string.cancel);

            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
        }

        public PriceRangeDialog build() {
            return newInstance(this);
        }

    }

    private NumberPicker.OnValueChangeListener minPriceValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newIndex) {
            // The comparison is done on wheel indexes, not prices. When the min index passes the
            // max index, the max price is raised to the first index the max wheel offers.
            minPrice = PriceRangeUtils.fromIndex(newIndex);
            if (newIndex > PriceRangeUtils.getIndex(maxPrice)) {
                maxPrice = PriceRangeUtils.fromIndex(newIndex == 1 ? 2 : newIndex);
            }
            if (minPrice == -1) {
                // Labels are cleared before the bounds change, so NumberPicker never pairs the old
                // label array with the new range. The fitting labels go on only after both bounds
                // are set.
                maxPricePicker.setDisplayedValues(null);
                maxPricePicker.setMinValue(0);
                maxPricePicker.setMaxValue(0);
                maxPricePicker.setWrapSelectorWheel(false);
                maxPricePicker.setDisplayedValues(new String[]{"-", " ", " ", "$1,000.00"});
                maxPricePicker.setValue(0);
            } else {
                int indexMinPrice = PriceRangeUtils.getIndex(minPrice) == 1 ? 2 : PriceRangeUtils.getIndex(minPrice);
                maxPricePicker.setDisplayedValues(null);
                maxPricePicker.setMinValue(indexMinPrice);
                maxPricePicker.setMaxValue(29);
                maxPricePicker.setWrapSelectorWheel(false);
                maxPricePicker.setDisplayedValues(PriceRangeUtils.getDisplayValues(getActivity(), indexMinPrice));
                // The max wheel is then placed on the possibly raised max price. For example, if
                // min moves from position 3 to 7 past a max at 5, maxPrice becomes the price for
                // position 7.
                maxPricePicker.setValue(PriceRangeUtils.getIndex(maxPrice));
            }
        }
    };

    private NumberPicker.OnValueChangeListener maxPriceValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newIndex) {
            // Only the field changes. The max wheel's lower bound already holds it at or above the
            // min position.
            maxPrice = PriceRangeUtils.fromIndex(newIndex);
        }
    };

    public interface PriceRangeDialogListener {
        void onPriceRangeSet(int minPrice, int maxPrice);
    }
}
