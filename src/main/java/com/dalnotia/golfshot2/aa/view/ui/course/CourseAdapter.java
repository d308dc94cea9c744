/*
 * Shows a list of Facility objects as RecyclerView rows, each with the facility name and its hole
 * count, and reports taps back by row position. The adapter holds the list and one click listener.
 * Every holder it creates gets that same listener and forwards clicks on its item container. The
 * caller maps the reported position back to its own copy of the list.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.setup.Facility;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {

    private List<Facility> facilities = new ArrayList<>();
    private OnCourseClickListener onCourseClickListener;

    public CourseAdapter(OnCourseClickListener onCourseClickListener) {
        this.onCourseClickListener = onCourseClickListener;
    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    /**
     * Stores the caller's list reference without copying it, then redraws every row; later changes
     * to that list are not shown until this is called again.
     */
    public void setAdapter(List<Facility> facilities) {
        this.facilities = facilities;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder holder, int position) {

        Facility facility = this.facilities.get(position);

        holder.textViewTitle.setText(facility.getName());
        // The hole count becomes text with a suffix, so a facility with 18 holes shows "18 Holes".
        holder.textViewPriority.setText(String.valueOf(facility.getHoleCount()).concat(" Holes"));
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout._item_course, parent, false);

        return new CourseHolder(itemView, onCourseClickListener);
    }

    class CourseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textViewTitle;

        private TextView textViewPriority;

        private RelativeLayout itemHolder;

        OnCourseClickListener onCourseClickListener;

        public CourseHolder(View itemView, OnCourseClickListener onCourseClickListener) {

            super(itemView);

            itemHolder = itemView.findViewById(R.id.item_holder);
            textViewTitle = itemView.findViewById(R.id.course_title);
            textViewPriority = itemView.findViewById(R.id.holes_numbers);
            this.onCourseClickListener = onCourseClickListener;

            itemHolder.setOnClickListener(this);
        }

        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in the adapter, which is
            // RecyclerView.NO_POSITION (-1) when the holder is no longer bound to a row.
            onCourseClickListener.onCourseClick(getAdapterPosition());
        }
    }

    /**
     * Implemented by the screen that owns the adapter; it receives the tapped row index.
     */
    public interface OnCourseClickListener {
        void onCourseClick(int position);
    }
}
