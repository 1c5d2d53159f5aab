/*
 * Lays out a connection route as an expandable list of its sticks. A foot stick appears once as a
 * group, while each other stick appears twice in a row. The first copy is the begin group, which
 * shows the first stop and expands to the intermediate stops; the second copy is the end group,
 * which shows the last stop. Begin groups are found by identity with the next group, and the
 * neighbouring sticks used for drawing come from the route's original stick order. getPosition
 * turns a stick and a point into a flat row index.
 */
package com.sylelix.epodroznik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sylelix.epodroznik.android.ui.components.items.NavigationFlatContentItem;
import com.sylelix.epodroznik.businessLogic.searching.impl.ETransportType;
import com.sylelix.epodroznik.navigation.datamodel.PConnectionRoute;
import com.sylelix.epodroznik.navigation.datamodel.PRoutePoint;
import com.sylelix.epodroznik.navigation.datamodel.PStickRoute;

import java.util.ArrayList;
import java.util.List;

public class NavigationOsmConnectionRouteAdapter extends BaseExpandableListAdapter {

    /**
     * Group order: foot sticks once and other sticks twice in a row, using the same objects as
     * stickRoutes.
     */
    private List<PStickRoute> groupSticks;
    private List<PStickRoute> stickRoutes;
    private Context context;

    public NavigationOsmConnectionRouteAdapter(Context context, PConnectionRoute route) {
        super();
        this.context = context;
        this.stickRoutes = route.getSticks();
        groupSticks = new ArrayList<PStickRoute>();
        for (PStickRoute s : stickRoutes) {
            groupSticks.add(s);
            if (s.getTransportType() != ETransportType.FOOT) {
                groupSticks.add(s);
            }
        }
    }

    public int getStickGroupPos(PStickRoute stickRoute) {
        for (int i = 0; i < groupSticks.size(); i++) {
            // Matches by identity and returns the first occurrence, which for a non-foot stick is
            // its begin group, or -1 if the stick is absent.
            if (groupSticks.get(i) == stickRoute) {

                return i;

            }
        }
        return -1;
    }

    public int getChildPosition(int groupPosition, PRoutePoint point) {
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            if (getChild(groupPosition, i) == point) {
                return i;
            }
        }
        return -1;
    }

    public int getPosition(PStickRoute stickRoute, PRoutePoint point) {
        if (stickRoute != null) {
            int i = 0;
            int res = 0;
            int grPos = getStickGroupPos(stickRoute);
            // Each earlier begin group adds its regular-point count and every other group adds
            // one. For example, with a foot stick followed by a bus stick and the point at the
            // bus's child index 2, the result is 1 + 2 + 1 = 4.
            for (i = 0; i < grPos; i++) {
                if (isStickBeginGroup(i)) {
                    res += getStick(i).getRegularPoints().size() + 0;
                } else {
                    res += 1;
                }
            }
            // Adds the child index plus one for the group's own row; a point not found among this
            // group's children gives -1, which adds nothing.
            res += getChildPosition(grPos, point) + 1;

            return res;

        } else {
            // With no stick given, the index of the last group is returned.
            return this.getGroupCount() - 1;
        }

    }

    private PStickRoute getStick(int position) {
        if (position >= 0 && position < groupSticks.size()) {
            return groupSticks.get(position);
        }
        return null;
    }

    private PStickRoute getNextStick(int position) {
        PStickRoute res = null;
        PStickRoute stick = groupSticks.get(position);

        // Looks up neighbours in the original stick order, so both groups of a non-foot stick
        // share the same previous and next stick.
        int index = stickRoutes.indexOf(stick);

        if (index < stickRoutes.size() - 1) {
            res = stickRoutes.get(index + 1);
        }
        return res;
    }

    private PStickRoute getPrevStick(int position) {
        PStickRoute res = null;
        PStickRoute stick = groupSticks.get(position);

        int index = stickRoutes.indexOf(stick);

        if (index > 0) {
            res = stickRoutes.get(index - 1);
        }
        return res;
    }

    private PStickRoute getNextGroup(int stickGroupPos) {
        PStickRoute res = null;

        if (stickGroupPos >= 0 && stickGroupPos < groupSticks.size() - 1) {
            return groupSticks.get(stickGroupPos + 1);
        }
        return res;
    }

    private PStickRoute getPrevGroup(int stickGroupPos) {
        PStickRoute res = null;

        if (stickGroupPos > 0) {
            return groupSticks.get(stickGroupPos - 1);
        }
        return res;
    }

    private boolean isStickBeginGroup(int groupPosition) {
        if (groupPosition >= 0) {
            // True when the next group is the same object, that is, for the first of a non-foot
            // pair. Foot sticks, end groups and the last group give false.
            return getStick(groupPosition) == getNextGroup(groupPosition);
        }
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The offset of one skips the first regular point, which the begin group row already
        // shows.
        return groupSticks.get(groupPosition).getRegularPoints().get(childPosition + 1);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        PRoutePoint point = (PRoutePoint) getChild(groupPosition, childPosition);

        NavigationFlatContentItem v = new NavigationFlatContentItem(context);

        v.fillForRegularStop(point, getStick(groupPosition), getPrevStick(groupPosition),
                getNextStick(groupPosition));

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (isStickBeginGroup(groupPosition)) {
            // Counts intermediate stops only, since the begin and end group rows show the first
            // and last points; for example, 5 points give 3 children.
            return getStick(groupPosition).getRegularPoints().size() - 2;
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getStick(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupSticks.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PStickRoute s = getStick(groupPosition);

        NavigationFlatContentItem v = new NavigationFlatContentItem(context);

        if (s.getTransportType() == ETransportType.FOOT) {
            v.fillForFootStick(s, getPrevStick(groupPosition), getNextStick(groupPosition));
        } else {
            PRoutePoint p = null;

            if (isStickBeginGroup(groupPosition)) {
                // Shows the expand indicator only when there are intermediate stops to expand.
                if (s.getRegularPoints().size() > 2) {
                    v.showGroupIndicator(isExpanded);
                }
                p = s.getFirstRegularPoint();
            } else {
                p = s.getLastRegularPoint();
            }
            v.fillForRegularStop(p, s, getPrevStick(groupPosition), getNextStick(groupPosition));
        }

        return v;

    }
}
