/*
 * Binds one search-result row to a Line. The constructor looks up the row's child views once, and
 * setLine fills them on every bind. It shows or hides the description, colour strip and operator
 * based on the data and the flags passed in. Text matching the search filter is highlighted. A tap
 * records tracking events and then opens the line's detail screen.
 */
package com.fensanix.features.search.ui.adapter.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensanix.features.lines.api.Line;
import com.fensanix.features.lines.ui.activity.LineActivity;
import com.fensanix.features.search.ui.adapter.LinesAdapter;
import com.fensanix.framework.util.ViewExtKt;
import com.fensanix.moose.R;
import com.fensanix.moose.util.MooseTracker;
import com.fensanix.moose.view.LineTextView;

import java.util.ArrayList;

public class LinesViewHolder extends RecyclerView.ViewHolder {
    private final LineTextView title;
    private final TextView description;
    private final TextView operator;
    private final View colour;
    private final View alertContainer;

    public LinesViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.line_title);
        description = itemView.findViewById(R.id.line_description);
        operator = itemView.findViewById(R.id.line_operator);
        colour = itemView.findViewById(R.id.line_color);
        alertContainer = itemView.findViewById(R.id.alert_container);
    }

    public void setLine(
            final LinesAdapter adapter, final Line line, String categoryTitle,
            boolean active, final String searchFilter, boolean showColour,
            boolean showOperator, boolean showAlerts) {
        // The title receives the line itself first and then its linked lines, so a line with two
        // links yields a three-item list.
        ArrayList<Line> lines = new ArrayList<>();
        lines.add(line);
        lines.addAll(line.getLinks().getLines());
        title.setLines(lines);

        // A null or empty description hides the view with GONE, so the row collapses instead of
        // leaving a blank gap.
        if (line.getDescription() != null && !line.getDescription().isEmpty()) {
            description.setText(line.getDescription());
            ViewExtKt.highlight(description, searchFilter);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        if (showColour) {
            colour.setBackgroundColor(line.getLineBackgroundColour(this.itemView.getContext()));
            colour.setVisibility(View.VISIBLE);
        } else {
            colour.setVisibility(View.GONE);
        }

        // The operator appears only when the flag is set and the name is non-null. If either
        // condition fails, the view is hidden. An empty, non-null name still counts as present.
        if (showOperator) {
            String operatorName = line.getOperatorName();
            if (operatorName != null) {
                operator.setText(operatorName);
                ViewExtKt.highlight(operator, searchFilter);
                operator.setVisibility(View.VISIBLE);
            } else {
                operator.setVisibility(View.GONE);
            }
        } else {
            operator.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind, so a recycled holder opens the line it
        // currently shows. The listener captures this bind's line, active flag and filter.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MooseTracker.tappedSingleLine(itemView.getContext(), line);

                // getAdapterPosition is read at tap time, not bind time. It can be
                // RecyclerView.NO_POSITION if the item was removed after binding.
                if (active) {
                    MooseTracker.performedSearch(itemView.getContext(), searchFilter, line.getName(),
                            getAdapterPosition());
                }

                Intent intent = LineActivity.getIntentWithLine(v.getContext(), line);
                v.getContext().startActivity(intent);
            }
        });
    }
}
