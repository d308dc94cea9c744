/*
 * One golfer's nameplate: a LinearLayout that inflates its own name text view, keeps the name and
 * the row index the container sets, and sizes the text to a row height.
 */
package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

public class ScorecardNameplateView extends LinearLayout {
    
    private TextView nameTextView;
    private String name;
    private int index;


    public ScorecardNameplateView(Context context) {
        super(context);
        initalize(context);
    }

    public void initalize(Context context) {
        View.inflate(context, R.layout.scorecard_golfer_nameplate, this);
        nameTextView = (TextView) findViewById(R.id.nameplate);
    }

    public void setCellSize(int cellSize) {
        ViewGroup.LayoutParams lp = nameTextView.getLayoutParams();
        // A row is two cells, less one density-independent pixel; a cellSize of 100 at density 2
        // gives 200 - 2 = 198.
        lp.height = (int) (cellSize * 2 - (1f * getResources().getDisplayMetrics().density));
        nameTextView.setLayoutParams(lp);
    }

    public void setName(String golferName) {
        // Kept so the container can skip clicks on nameplates that have no name.
        this.name = golferName;
        nameTextView.setText(golferName);
    }

    public ScorecardNameplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initalize(context);
    }

    public ScorecardNameplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initalize(context);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    public String getName() {
        return name;
    }
}
