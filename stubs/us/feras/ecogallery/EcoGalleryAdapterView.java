// Replacement for EcoGallery (us.feras.ecogallery, a library with no artifact here): the adapter-backed base of
// EcoGallery. It keeps the adapter and the selected position, and tells its OnItemSelectedListener, on the main
// thread after the change, when the selected position ends up different from the last one it reported.
package us.feras.ecogallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class EcoGalleryAdapterView extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView parent);
    }

    public static final int INVALID_POSITION = -1;

    private Adapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int selectedPosition = INVALID_POSITION;
    private int reportedPosition = INVALID_POSITION;
    private boolean reportPending;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clampSelection();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable reportSelection = new Runnable() {
        @Override
        public void run() {
            reportPending = false;
            if (selectedPosition == reportedPosition || onItemSelectedListener == null) {
                return;
            }
            reportedPosition = selectedPosition;
            if (selectedPosition == INVALID_POSITION) {
                onItemSelectedListener.onNothingSelected(EcoGalleryAdapterView.this);
            } else {
                onItemSelectedListener.onItemSelected(EcoGalleryAdapterView.this, getSelectedView(), selectedPosition,
                        adapter.getItemId(selectedPosition));
            }
        }
    };

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        selectedPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        clampSelection();
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setSelection(int position) {
        if (position >= 0 && position < getCount()) {
            setSelectedPosition(position);
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public Object getSelectedItem() {
        return selectedPosition == INVALID_POSITION ? null : adapter.getItem(selectedPosition);
    }

    /** The child view showing the selected item, or null when it is not laid out. */
    public abstract View getSelectedView();

    void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            requestLayout();
        }
        if (!reportPending) {
            reportPending = true;
            mainHandler.post(reportSelection);
        }
    }

    private void clampSelection() {
        int count = getCount();
        if (count == 0) {
            setSelectedPosition(INVALID_POSITION);
        } else if (selectedPosition == INVALID_POSITION) {
            setSelectedPosition(0);
        } else if (selectedPosition >= count) {
            setSelectedPosition(count - 1);
        }
    }
}
