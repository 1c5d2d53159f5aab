/*
 * Feeds an expandable list in which each group row is a line, drawn from its suggestion or else
 * from its name with a line icon. Each group's child is a StopsList, flattened into rows:
 * main-track stops first, then, when other stops exist, one header row followed by those stops. An
 * optional footer view is appended as one extra group with its own view type. The adapter also
 * acts as a section indexer keyed by each group's general suggestion type, counting one position
 * per group plus one more when that group is expanded.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.adapters.expandable.ExpandListAdapter;
import com.sylelix.epodroznik.android.adapters.expandable.ExpandSimpleGroup;
import com.sylelix.epodroznik.android.adapters.expandable.IExpandableContentListener;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.ui.ValueSectionIndexer;
import com.sylelix.epodroznik.android.ui.components.EmbededInProgress;
import com.sylelix.epodroznik.android.ui.components.items.SuggestionGroupItem;
import com.sylelix.epodroznik.android.ui.components.selectors.LineAdapterGroup;
import com.sylelix.epodroznik.android.ui.components.selectors.SimpleSuggestionView;

import java.util.LinkedList;
import java.util.List;

public class LineAdapter extends ExpandListAdapter<LineAdapterGroup, StopsList> implements
        ValueSectionIndexer<ESugesstionType> {

    private LayoutInflater inflater;
    /**
     * Multiplies line_filter_color into the background of each inflated child row; it is built
     * once in the constructor and applied in createChildView.
     */
    private ColorFilter trackColorFilter;
    /**
     * Group view type ids returned by getGroupType; getGroupTypeCount adds two to the base count
     * to make room for them.
     */
    private static final int FOOTER = 2;
    private static final int ITEM = 1;
    /**
     * When non-null, it is shown as an extra last group, and both getGroupCount and getGroupType
     * depend on it.
     */
    private View footerView;

    public LineAdapter(Context context, IExpandableContentListener<LineAdapterGroup> listener) {
        super(context, listener, false);
        inflater = LayoutInflater.from(context);
        int color = context.getResources().getColor(R.color.line_filter_color);
        trackColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public ESugesstionType getSectionForPosition(int realPos) {
        // Counts positions as one per group plus one more if the group is expanded, and returns
        // the type of the first group whose counted start is at or past realPos. For example, with
        // A expanded and then B, realPos 0 gives A, and realPos 1 gives B because A and its
        // expansion move the count to 2.
        int cPos = 0;
        ESugesstionType selection = null;
        for (ExpandSimpleGroup<LineAdapterGroup, StopsList> g : getGroups()) {

            if (cPos >= realPos) {
                return g.getValue().getType().getGenralType();
            } else {
                cPos++;
                selection = g.getValue().getType().getGenralType();
                if (g.isExpanded()) {
                    cPos++;
                }
            }
        }
        // A realPos beyond every group yields the last group's type; with no groups this stays
        // null.
        return selection;
    }

    @Override
    public int getPositionForSectionValue(ESugesstionType value) {
        // Uses the same counting as getSectionForPosition, so the result is the counted start of
        // the first group of that type.
        int cPos = 0;
        for (ExpandSimpleGroup<LineAdapterGroup, StopsList> g : getGroups()) {
            if (g.getValue().getType().getGenralType().equals(value)) {
                return cPos;
            } else {
                cPos++;
                if (g.isExpanded()) {
                    cPos++;
                }
            }
        }
        // When no group matches, the total count is returned, which is one past the last group's
        // start.
        return cPos;
    }

    @Override
    public ESugesstionType[] getSections() {
        List<ExpandSimpleGroup<LineAdapterGroup, StopsList>> groups = getGroups();
        if (groups == null) {
            return null;
        }
        // Collects distinct non-null general types in the order groups first show them; contains
        // keeps duplicates out.
        List<ESugesstionType> sections = new LinkedList<ESugesstionType>();
        for (ExpandSimpleGroup<LineAdapterGroup, StopsList> g : groups) {
            if (g.getValue().getType().getGenralType() != null) {
                if (!sections.contains(g.getValue().getType().getGenralType())) {
                    sections.add(g.getValue().getType().getGenralType());
                }
            }
        }

        return sections.toArray(new ESugesstionType[sections.size()]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only rows that map to a stop are selectable; the alternative-stops header, and any group
        // without a StopsList, give null here.
        return getChild(groupPosition, childPosition) == null ? false : true;
    }

    @Override
    public View createGroupView() {
        return new SuggestionGroupItem(getContext(), null);
    }

    @Override
    public void fillGroupView(View groupView, LineAdapterGroup group) {

        SuggestionGroupItem item = (SuggestionGroupItem) groupView;

        if (group.getSuggestion() != null) {
            item.fill(group.getSuggestion());
        } else {
            item.fill(group.getName(), R.drawable.icon_line);
        }
    }

    public StopsList getGroupChild(int groupPosition) {
        // The bound is the footer-inclusive getGroupCount, so only positions at or past that total
        // give null.
        if (groupPosition >= getGroupCount()) {
            return null;
        }
        ExpandSimpleGroup<LineAdapterGroup, StopsList> group = getGroupRaw(groupPosition);
        return group.getChild();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        StopsList list = getGroupChild(groupPosition);
        if (list != null) {
            int res = 0;

            // Main-track rows come first, then one header row plus the other stops, but only when
            // that list exists. For example, 5 main and 2 other stops give 8 rows, and 5 main
            // stops with no other list give 5.
            res += list.getMainTrack().size();
            if (list.getOtherStops() != null) {
                res += 1 + list.getOtherStops().size();
            }

            return res;

        } else if (!isChildSelectable(groupPosition, 0)) {
            return 1;
        }
        return super.getChildrenCount(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        StopsList lst = getGroupChild(groupPosition);
        if (lst == null) {
            return null;
        }
        return getStop(lst, childPosition);
    }

    @Override
    public View createChildView() {
        // Inflated with no parent; the background, if there is one, gets the shared multiply
        // filter.
        View ret = inflater.inflate(R.layout.style_simple_suggestion_view, null);
        if (ret.getBackground() != null) {
            ret.getBackground().setColorFilter(trackColorFilter);
        }
        return ret;
    }

    @Override
    public void fillChildView(View childView, int childPosition, StopsList group) {
        SimpleSuggestionView v = (SimpleSuggestionView) childView;

        // The row mapping matches getStop: an index below the main-track size is a main stop, an
        // index equal to it is the header row, and an index above it is an other stop.
        if (childPosition < group.getMainTrack().size()) {
            ISugesstion s = group.getMainTrack().get(childPosition);
            v.setText(s.getName());
            // Main-track rows get a position derived from their index and the track length; the
            // other two kinds of row clear it.
            v.setPosition(ViewUtils.getPositionFromIndex(childPosition, group.getMainTrack().size()));
            v.setTextAppearance(getContext(), R.style.TextView);
        } else if (childPosition == group.getMainTrack().size()) {
            v.setText(R.string.ep_str_time_table_alternative_track_stops);
            v.setTextAppearance(getContext(), R.style.HeaderDivider);
            v.setPosition(null);
        } else {

            // Skips the main track and the header row; for example, 5 main stops and childPosition
            // 7 give offset 1.
            int offs = childPosition - group.getMainTrack().size() - 1;
            v.setTextAppearance(getContext(), R.style.LightTextView);
            ISugesstion s = group.getOtherStops().get(offs);
            v.setText(s.getName());
            v.setPosition(null);
        }

    }

    /**
     * Maps a flat child index to a stop, or to null for the header row at index mainTrack.size().
     * Indexes above that read getOtherStops, which getChildrenCount only counts when that list is
     * non-null.
     */
    public ISugesstion getStop(StopsList group, int childPosition) {
        if (childPosition < group.getMainTrack().size()) {
            ISugesstion s = group.getMainTrack().get(childPosition);
            return s;
        } else if (childPosition == group.getMainTrack().size()) {
            return null;
        } else {
            int offs = childPosition - group.getMainTrack().size() - 1;
            ISugesstion s = group.getOtherStops().get(offs);
            return s;
        }

    }

    @Override
    public View createInProgressComponent() {
        return new EmbededInProgress(getContext());
    }

    @Override
    public boolean isMatureChildView(View view) {
        return (view instanceof SimpleSuggestionView);
    }

    @Override
    public int getGroupCount() {
        // The footer counts as one extra group after the base groups.
        return super.getGroupCount() + (this.footerView != null ? 1 : 0);
    }

    @Override
    public int getGroupTypeCount() {
        // Reserves room for the FOOTER and ITEM ids (2 and 1) that getGroupType returns.
        return super.getGroupTypeCount() + 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View res;
        int t = getGroupType(groupPosition);

        // Only SuggestionGroupItem views are passed on for reuse, so a recycled footer view is
        // never refilled as a group row.
        convertView = !(convertView instanceof SuggestionGroupItem) ? null : convertView;

        switch (t) {
        case FOOTER:
            res = this.footerView;
            break;

        default:
            res = super.getGroupView(groupPosition, isExpanded, convertView, parent);

            break;

        }

        return res;

    }

    @Override
    public int getGroupType(int groupPosition) {
        // The last position is the footer only when one is set; every other position is ITEM.
        if (groupPosition == getGroupCount() - 1 && footerView != null) {
            return FOOTER;
        }

        return ITEM;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Notifies so the list re-reads the group count and types after the footer is added or
        // removed.
        notifyDataSetChanged();
    }
}
