/*
 * Lists a stop's departures in a RecyclerView and can insert one dismissible feedback row among
 * them. setStopVisits replaces the list and the feedback flag, then refreshes every row.
 * getItemViewType decides where the feedback row sits, and onBindViewHolder maps each adapter
 * position back to a list index so the departures around that row still line up. Dismissing the
 * feedback row clears the flag and redraws the list without it. The href stored by setOriginalHref
 * is handed to each departure row as it binds.
 */
package com.fensanix.features.departureboard.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensanix.api.StopVisit;
import com.fensanix.features.departureboard.ui.adapter.viewholders.DepartureViewHolder;
import com.fensanix.framework.util.ResourceExtKt;
import com.fensanix.framework.util.feedback.viewholder.FeedbackViewHolder;
import com.fensanix.moose.R;
import com.fensanix.moose.di.MooseConstants;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DepartureBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DEPARTURE = 0;
    private static final int FEEDBACK = 1;
    /**
     * Adapter position of the feedback row when there are at least this many departures; with
     * fewer departures, the row goes after the last one.
     */
    private static final int FEEDBACK_POSITION = 6;
    @NonNull
    private List<StopVisit> stopVisits = new ArrayList<>();
    private String originalHref;
    private boolean showFeedback = false;
    public boolean showLineColours = MooseConstants.getLineColours();
    public boolean showRhombus = MooseConstants.getRhombusEnabled();

    public void setStopVisits(@NonNull ArrayList<StopVisit> stopVisits, boolean showFeedback) {
        this.stopVisits = stopVisits;
        this.showFeedback = showFeedback;
        notifyDataSetChanged();
    }

    public void setOriginalHref(String originalHref) {
        this.originalHref = originalHref;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case DEPARTURE:
                view = ResourceExtKt.inflate(parent, R.layout.list_stop_visit, false);
                return new DepartureViewHolder(view);
            case FEEDBACK:
                view = ResourceExtKt.inflate(parent, R.layout.list_feedback, false);
                // Dismissing the feedback clears the flag and refreshes the whole list, so
                // getItemCount drops by one and the later departures move back to their unshifted
                // indices.
                return new FeedbackViewHolder(view, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        showFeedback = false;
                        notifyDataSetChanged();

                        return Unit.INSTANCE;
                    }
                });
            default:
                throw new IllegalStateException("Could not find view type" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case DEPARTURE:
                int visitPosition = position;
                // Departures after the feedback row are shifted by one
                if (showFeedback && stopVisits.size() > FEEDBACK_POSITION && position >= FEEDBACK_POSITION) {
                    visitPosition--;
                }
                // Marks whether this row is the bottom departure. With feedback on and more than
                // FEEDBACK_POSITION visits, the final position equals the list size: with 10
                // visits, position 10 shows visit 9. With fewer visits the feedback row itself is
                // last, so no departure is marked.
                boolean isLastItem;
                if (!showFeedback) {
                    isLastItem = stopVisits.size() - 1 == position;
                } else {
                    if (stopVisits.size() > FEEDBACK_POSITION) {
                        isLastItem = stopVisits.size() == position;
                    } else {
                        isLastItem = false;
                    }
                }
                ((DepartureViewHolder) holder).setVisit(stopVisits.get(visitPosition), originalHref, isLastItem, showLineColours, showRhombus);
                break;
            case FEEDBACK:
                ((FeedbackViewHolder) holder).populate();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!showFeedback) {
            return DEPARTURE;
        }
        // With six or more visits, the feedback row is pinned at position 6. For example, 10
        // visits put departures at positions 0–5 and 7–10. With exactly 6 visits, position 6 is
        // also the end of the list.
        if (stopVisits.size() >= FEEDBACK_POSITION) {
            if (position == FEEDBACK_POSITION) {
                return FEEDBACK;
            }
            return DEPARTURE;
        }
        // With fewer visits, the feedback row follows them: 3 visits give departures at 0–2 and
        // feedback at 3.
        if (position < stopVisits.size()) {
            return DEPARTURE;
        }
        return FEEDBACK;
    }

    @Override
    public int getItemCount() {
        // The feedback row adds one slot to the count only while it is shown.
        return stopVisits.size() + (showFeedback ? 1 : 0);
    }
}
