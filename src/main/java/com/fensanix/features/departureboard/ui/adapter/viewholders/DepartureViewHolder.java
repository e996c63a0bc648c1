/*
 * Binds one departure row: the line badge, an optional line colour strip, the destination, the
 * departure time with a live indicator, and a tap target that opens the line journey screen. The
 * constructor looks up each child view once. setVisit fills those views from a StopVisit and calls
 * setDepartureTime, which asks DepartureBoardUtils for a time type that sets the text colour and
 * whether the live icon animates. Because RecyclerView reuses holders, each branch sets
 * visibility, listener and clickability explicitly, so nothing carries over from a previously
 * bound visit.
 */
package com.fensanix.features.departureboard.ui.adapter.viewholders;

import android.graphics.drawable.AnimationDrawable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensanix.api.StopVisit;
import com.fensanix.features.departureboard.DepartureBoardUtils;
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity;
import com.fensanix.features.lines.api.Line;
import com.fensanix.framework.util.ResourceExtKt;
import com.fensanix.moose.R;
import com.fensanix.moose.util.MooseTracker;
import com.fensanix.moose.view.LineTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class DepartureViewHolder extends RecyclerView.ViewHolder {
    private final LineTextView lineText;
    private final View lineColour;
    private final TextView destination;
    private final TextView destinationFor;
    private final TextView visitTime;
    private final ImageView liveIcon;
    private final View journeyIndicator;

    public DepartureViewHolder(View itemView) {
        super(itemView);
        lineText = itemView.findViewById(R.id.line_text);
        lineColour = itemView.findViewById(R.id.line_color);
        destination = itemView.findViewById(R.id.destination);
        destinationFor = itemView.findViewById(R.id.destination_for);
        visitTime = itemView.findViewById(R.id.visit_time);
        liveIcon = itemView.findViewById(R.id.live_icon);
        journeyIndicator = itemView.findViewById(R.id.journey_indicator);
    }

    public void setVisit(final StopVisit visit, String originalHref, boolean isLastItem, boolean showLineColours, boolean showRhombus) {
        // LineTextView takes a list, so the visit's single line is wrapped in a one-element list.
        // A visit without a line leaves the badge empty rather than drawing a null line.
        if (visit.getLine() != null) {
            ArrayList<Line> lineList = new ArrayList<>(Arrays.asList(visit.getLine()));
            lineText.setLines(lineList);
            lineText.setVisibility(View.VISIBLE);
        } else {
            lineText.setVisibility(View.INVISIBLE);
        }
        setDepartureTime(visit);
        // The colour strip needs both the feature flag and a line. Otherwise it is GONE, so it
        // takes no space.
        if (showLineColours && visit.getLine() != null) {
            lineColour.setBackgroundColor(visit.getLine().getLineBackgroundColour(itemView.getContext()));
            lineColour.setVisibility(View.VISIBLE);
        } else {
            lineColour.setVisibility(View.GONE);
        }

        // Only visits with a journey link get the indicator and a click handler. The else branch
        // clears any listener and clickability a reused row may still hold from an earlier visit.
        if (visit.getJourneyLink() != null) {
            journeyIndicator.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read again when the row is tapped. For tracking, the line title
                    // falls back to an empty string when the visit has no line.
                    if (visit.getJourneyLink() != null) {
                        MooseTracker.tappedJourneySearch(itemView.getContext(), "", visit.getLine() != null ? visit.getLine().getTitle() : "", false);
                        v.getContext().startActivity(LineJourneyActivity.getIntent(
                                v.getContext(),
                                visit.getJourneyLink(),
                                visit.getLine(),
                            originalHref));
                    }
                }
            });
            itemView.setClickable(true);
        } else {
            journeyIndicator.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }

        // A missing or empty destination blanks the text but keeps the view VISIBLE so it holds
        // its layout space, while destinationFor is removed.
        if (visit.getDestinationName() != null && !visit.getDestinationName().isEmpty()) {
            destination.setText(visit.getDestinationName());
            destination.setVisibility(View.VISIBLE);
            destinationFor.setVisibility(View.VISIBLE);
        } else {
            destination.setText("");
            destination.setVisibility(View.VISIBLE);
            destinationFor.setVisibility(View.GONE);
        }
    }

    private void setDepartureTime(StopVisit visit) {
        // The time type sets the styling: Expected gets the success colour and a running live
        // animation, and every other type gets the base text colour and a hidden icon.
        Pair<DepartureBoardUtils.VisitTimeType, String> formattedDateAndType = DepartureBoardUtils.getFormattedDateAndType(itemView.getContext(), visit);
        int textColor;
        switch (formattedDateAndType.first) {
            case Expected: {
                textColor = ResourceExtKt.resolveColor(R.attr.success_primary, itemView.getContext());
                this.liveIcon.setVisibility(View.VISIBLE);
                // The drawable is set again on each bind, and frame 0 is selected before starting,
                // so a reused row restarts its animation from the beginning.
                this.liveIcon.setImageResource(R.drawable.ic_live_anim);
                if (this.liveIcon.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) this.liveIcon.getDrawable()).selectDrawable(0);
                    // Starting is posted to the view's message queue rather than called here, so
                    // the animation begins after the current bind has finished.
                    this.liveIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            ((AnimationDrawable) liveIcon.getDrawable()).start();
                        }
                    });
                }
                break;
            }
            default: {
                textColor = ResourceExtKt.resolveInt(R.attr.text_base1_primary, itemView.getContext());
                this.liveIcon.setVisibility(View.INVISIBLE);
            }
        }

        this.visitTime.setTextColor(textColor);
        this.visitTime.setText(visit.getDisplayTime());
    }
}
