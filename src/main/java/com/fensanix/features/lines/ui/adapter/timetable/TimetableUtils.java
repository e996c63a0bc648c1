/*
 * Static helpers for the timetable grid. Some turn unscaled sizes into pixel sizes by multiplying
 * them by display density, with minimum heights and a fixed or measured header width. Others pick
 * theme colour attributes by row. calculateTimetableTimes turns a Timetable into a grid of time
 * strings, with one row per waypoint and one column per journey. calculateColumnForCurrentTime
 * scans that grid for the first upcoming column. removeMinorStops returns a reduced Timetable that
 * can be fed into the grid builder.
 */
package com.fensanix.features.lines.ui.adapter.timetable;

import com.fensanix.features.linejourney.api.Journey;
import com.fensanix.features.linejourney.api.JourneyEmbeds;
import com.fensanix.features.linejourney.api.Visit;
import com.fensanix.features.lines.Timetable;
import com.fensanix.features.lines.TimetableEmbeds;
import com.fensanix.features.lines.TimetableLinks;
import com.fensanix.features.lines.Waypoint;
import com.fensanix.framework.util.DateTimeExtKt;
import com.fensanix.moose.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public final class TimetableUtils {

  private static final String TAG = "TimetableUtils";

  /**
   * These sizes are unscaled units. Each is multiplied by displayDensity and rounded before it is
   * used as a pixel size.
   */
  private static final float ROW_HEADER_TRUNCATED_WIDTH = 70f;
  private static final float MINIMUM_HEADER_HEIGHT = 34f;
  private static final float MINIMUM_CONTENT_HEIGHT = 32f;
  private static final float CONTENT_WIDTH = 75f;

  private TimetableUtils() {
  }

  /**
   * A columnPosition of -1 selects the row header, and anything else selects content. A height
   * below the minimum is raised to it: content height 20 at density 2.0 gives round(32 × 2.0) =
   * 64, and a header height of 40 at density 1.5 gives 60.
   */
  static int getRowHeight(int columnPosition, float rowHeaderHeight, float rowContentHeight, float displayDensity) {
    if (columnPosition == -1) {
      //Row Header
      if (rowHeaderHeight < MINIMUM_HEADER_HEIGHT) {
        return Math.round(MINIMUM_HEADER_HEIGHT * displayDensity);
      } else {
        return Math.round(rowHeaderHeight * displayDensity);
      }
    }

    //Row Content
    if (rowContentHeight < MINIMUM_CONTENT_HEIGHT) {
      return Math.round(MINIMUM_CONTENT_HEIGHT * displayDensity);
    }

    return Math.round(rowContentHeight * displayDensity);
  }


  public enum RowHeaderState {expanded, truncated}

  static int getColumnWidth(int columnPosition, RowHeaderState rowHeaderState,
                            float maxRowHeaderWidth, float displayDensity) {
    if (columnPosition == -1) {
      //Row Header
      return getRowHeaderWidth(rowHeaderState, maxRowHeaderWidth, displayDensity);
    } else {
      //Column content
      return Math.round(CONTENT_WIDTH * displayDensity);
    }
  }

  /**
   * Expanded uses the widest header text width. Truncated, and any other value through the default
   * case, uses the fixed 70: at density 3.0 that gives 210. A null state throws
   * NullPointerException at the switch.
   */
  static int getRowHeaderWidth(RowHeaderState rowHeaderState, float maxRowHeaderWidth, float displayDensity) {
    switch (rowHeaderState) {
      case expanded:
        //Size row header to the largest row header text width
        return Math.round(maxRowHeaderWidth * displayDensity);
      case truncated:
      default:
        //Truncate row header to fixed size
        return Math.round(ROW_HEADER_TRUNCATED_WIDTH * displayDensity);
    }
  }


  /**
   * Returns a theme attribute id, not a resolved colour. Even indexes get primary and odd ones get
   * secondary, so rows alternate, and -1 (remainder -1) counts as odd.
   */
  public static int getBackgroundColorForPosition(int index) {
    if (index % 2 == 0) {
      return R.attr.base1_primary;
    } else {
      return R.attr.base1_secondary;
    }
  }

  /**
   * The index is ignored, and every row uses the same text attribute.
   */
  public static int getTextColorForPosition(int index) {
    return R.attr.text_base1_primary;
  }

  /**
   * Every cell starts as "-" so that journeys which skip a waypoint still show something. If
   * either waypoints or journeys is null, the result is an empty list.
   */
  static List<List<String>> calculateTimetableTimes(Timetable timetable) {
    List<List<String>> values = new ArrayList<>();

    if (timetable.getWaypoints() != null && timetable.getJourneys() != null) {
      //Setup list row count
      for (Waypoint waypoint : timetable.getWaypoints()) {
        List<String> rowInfo = new ArrayList<>();
        for (Journey journey : timetable.getJourneys()) {
          rowInfo.add("-");
        }
        values.add(rowInfo);
      }

      for (int i = 0; i < timetable.getJourneys().size(); i++) {
        Journey journey = timetable.getJourneys().get(i);
        // The search for each visit starts at the last matched row, so visits count only in
        // waypoint order. For waypoints A, B, C and visits B then A, B matches row 1, while A is
        // searched from row 1 onward, is not found and is skipped.
        int waypointIndex = 0;
        for (Visit visit : journey.getVisits()) {

          //Find the matching waypoint index
          int matchIndex = -1;
          for (int v = waypointIndex; v < values.size(); v++) {

            if (visit.getWaypointHref().equals(timetable.getWaypoints().get(v).getHref())) {
              matchIndex = v;
              break;
            }
          }
          if (matchIndex == -1) {
            continue;
          }
          waypointIndex = matchIndex;

          // The departure time is preferred and the arrival time is the fallback. If both are
          // null, the cell keeps "-".
          DateTime time = visit.getAimedDepartureTime();
          if (time == null) {
            time = visit.getAimedArrivalTime();
          }

          if (time != null) {
            List<String> row = values.get(waypointIndex);
            row.set(i, DateTimeExtKt.as24hrDisplay(time));
          }
        }
      }
    }

    return values;
  }

  /**
   * Scans column by column and returns the first journey column holding any time later than the
   * threshold. It returns 0 for an empty grid or when nothing is upcoming. The column count comes
   * from the first row, so every row must be at least that long, which calculateTimetableTimes
   * ensures.
   */
  static int calculateColumnForCurrentTime(List<List<String>> values) {
    if (values.size() <= 0) {
      return 0;
    }

    int rowCount = values.size();
    int colCount = 0;
    if (values.size() > 0) {
      colCount = values.get(0).size();
    }
    // Subtracting 59 seconds keeps a time in the current minute as upcoming. At 10:15:30 the
    // threshold is 10:14:31, so "10:15" (10:15:00) counts but "10:14" does not. Only the time of
    // day is compared, so at 23:50 a "00:10" cell is not later.
    LocalTime currentTime = (new LocalTime()).minusSeconds(59);

    for (int i = 0; i < colCount; i++) {
      for (int j = 0; j < rowCount; j++) {
        String time = values.get(j).get(i);

        // Only five-character values are parsed as HH:mm, so the "-" placeholders and any other
        // formats are passed over.
        if (!"-".equals(time) && time.length() == 5) {
          if (DateTimeFormat.forPattern("HH:mm").parseLocalTime(time).isAfter(currentTime)) {
            return i;
          }
        }

      }
    }

    return 0;
  }

  /**
   * Keeps only principal waypoints. Each journey is rebuilt as a new Journey whose embeds carry
   * just the line and the visits that are not at dropped waypoints, and whose links are carried
   * over. The input Timetable's lists are not changed, but the Visit objects are shared with it.
   */
  static Timetable removeMinorStops(Timetable timetable) {
    ArrayList<Waypoint> waypoints = new ArrayList<>();
    Set<String> minorStopHrefs = new TreeSet<>();
    if (timetable.getWaypoints() != null) {
      for (Waypoint waypoint : timetable.getWaypoints()) {
        if (!waypoint.isPrinciple()) {
          minorStopHrefs.add(waypoint.getHref());
          continue;
        }

        waypoints.add(waypoint);
      }
    }

    ArrayList<Journey> journeys = new ArrayList<>();
    if (timetable.getJourneys() != null) {
      for (Journey journey : timetable.getJourneys()) {
        Journey newJourney = new Journey();
        JourneyEmbeds embeds = new JourneyEmbeds();
        embeds.setVisits(new ArrayList<>());
        embeds.setLine(journey.getLine());
        newJourney.setEmbeds(embeds);
        newJourney.setLinks(journey.getLinks());

        for (Visit visit : journey.getVisits()) {
          if (!minorStopHrefs.contains(visit.getWaypointHref())) {
            newJourney.getEmbeds().getVisits().add(visit);
          }
        }
        journeys.add(newJourney);
      }
    }

    // The line links, directions, switch and current direction pass through unchanged, and only
    // the waypoints and journeys are replaced.
    TimetableLinks links = new TimetableLinks(timetable.getLineLinks(), timetable.getDirections(), timetable.getSwitch());
    TimetableEmbeds embeds = new TimetableEmbeds(timetable.getDirection(), waypoints, journeys);

    return new Timetable(links, embeds);
  }


}
