package com.dalnotia.golfshot2.aa.view.ui.rounds;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.GeneralQueryResult;

import java.text.DateFormat;
import java.util.Date;

/**
 * The rounds card of the home screen: the best and the last round, and the label of new rounds.
 */
public class RoundsHomeView {
    public RoundItemView bestRoundView;
    public RoundItemView lastRoundView;
    public View homeHeaderLabel;

    public RoundsHomeView(View view, Context context) {
        bestRoundView = new RoundItemView(view.findViewById(R.id.home_rounds_best), context);
        lastRoundView = new RoundItemView(view.findViewById(R.id.home_rounds_last), context);
        homeHeaderLabel = view.findViewById(R.id.home_rounds_header_label);
    }

    /**
     * One round: its facility, its date and its strokes. The view forwards clicks, so the round
     * it shows is kept in item.
     */
    public static class RoundItemView {
        private final View view;
        private final TextView facilityName;
        private final TextView date;
        private final TextView score;

        @Nullable
        public GeneralQueryResult item;

        RoundItemView(View view, Context context) {
            this.view = view;
            facilityName = view.findViewById(R.id.round_facility_name);
            date = view.findViewById(R.id.round_date);
            score = view.findViewById(R.id.round_score);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            view.setOnClickListener(listener);
        }

        /**
         * Shows the round. Without one, best tells which empty text is shown: true for the best
         * round, false for the last; null keeps the text shown.
         */
        public void setItem(@Nullable GeneralQueryResult item, @Nullable Boolean best) {
            this.item = item;
            if (item != null) {
                facilityName.setText(item.facility_name);
                date.setText(item.start_time != null
                        ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(item.start_time)) : "");
                score.setText(item.strokes != null ? String.valueOf(item.strokes) : "");
            } else if (best != null) {
                facilityName.setText(best ? R.string.no_best_round : R.string.no_last_round);
                date.setText("");
                score.setText("");
            }
        }
    }
}
