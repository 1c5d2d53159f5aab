package com.sylelix.epodroznik.android.adapters.expandable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sylelix.epodroznik.android.adapters.IAdapterMeasurer;
import com.sylelix.epodroznik.android.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every group has exactly one child. Child data starts as null and is requested from the content
 * listener the first time the child row is shown. An in-progress view is shown until setGroupChild
 * supplies the data.
 */
public abstract class ExpandListAdapter<GroupData, ChildData> extends BaseExpandableListAdapter
        implements IAdapterMeasurer {

    /**
     * Child view types returned by getChildType. Both must stay below getChildTypeCount.
     */
    private static final int MATURE_VIEW = 0;
    private static final int INPROGRESS_VIEW = 1;
    private List<ExpandSimpleGroup<GroupData, ChildData>> groups;
    private IExpandableContentListener<GroupData> contentListener;
    private Context context;
    /**
     * Height of the last recycled group view. measureOffset uses it for every group, and it stays
     * 0 until a group view has been recycled.
     */
    private int measuredGroupViewHeight;
    /**
     * When true, each group keeps its own child view and returns it instead of using convertView.
     */
    private boolean holdChildViews;

    public ExpandListAdapter(Context context, IExpandableContentListener<GroupData> listener, boolean keepcachedChildView) {
        this.holdChildViews = keepcachedChildView;
        this.contentListener = listener;
        this.context = context;
        groups = new ArrayList<ExpandSimpleGroup<GroupData, ChildData>>();
    }

    /**
     * Replaces all groups. Children and populated flags start afresh, so each group will request
     * its content again.
     */
    public void setGroupsValues(List<GroupData> groupList) {
        groups.clear();
        for (GroupData groupValue : groupList) {
            ExpandSimpleGroup<GroupData, ChildData> group = new ExpandSimpleGroup<GroupData, ChildData>();
            group.setValue(groupValue);
            groups.add(group);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    public void addGroup(GroupData groupValue, ChildData childValue) {
        ExpandSimpleGroup<GroupData, ChildData> group = new ExpandSimpleGroup<GroupData, ChildData>();
        group.setValue(groupValue);
        group.setChild(childValue);
        groups.add(group);
        notifyDataSetChanged();
    }

    protected List<ExpandSimpleGroup<GroupData, ChildData>> getGroups() {
        return groups;
    }

    /**
     * Once the child is non-null, the group switches from the in-progress view to the filled child
     * view.
     */
    public void setGroupChild(int groupPosition, ChildData child) {
        groups.get(groupPosition).setChild(child);
        notifyDataSetChanged();
    }

    private void notifyGroupView(ICollapsableItem groupView, boolean expanded, int groupPosition) {
        // With a single group, both first and last are true.
        boolean firstElement = groupPosition == 0;
        boolean lastElement = groupPosition == groups.size() - 1;
        int[] state = ViewUtils.prepareState(expanded, firstElement,
                lastElement);
        groupView.onStateChange(state, expanded, firstElement, lastElement);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A null child selects the in-progress type, so a recycled filled view is not offered for
        // it.
        if (groups.get(groupPosition).getChild() == null) {
            // create temporary child to indicate processing
            return INPROGRESS_VIEW;
        }
        return MATURE_VIEW;
    }

    @Override
    public int getChildTypeCount() {
        // two kinds of child view, in progress and finished
        return 2;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getValue();
    }

    @Override
    public int getChildrenCount(int arg0) {
        // every group is only able to store one child
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ExpandSimpleGroup<GroupData, ChildData> group = groups.get(groupPosition);
        View v = convertView;
        // A cached child view is returned before filling, so fillChildView runs only once for it.
        if (group.getChild() != null) {
            if (holdChildViews) {
                if (group.getChildView() != null) {
                    return group.getChildView();
                }
                // child not created yet create it
                v = createChildView();
                // cache it for further use
                if (holdChildViews)
                    group.setChildView(v);
            } else {
                // check if we can recycle the view
                if (v == null || !isMatureChildView(v)) {
                    // our recycled view can't be used create a new one
                    v = createChildView();
                }
            }
            // fill the child view
            fillChildView(v, childPosition, group.getChild());
        } else {
            // The populated flag makes contentNeeded fire only once per group. If no child ever
            // arrives, the in-progress view stays.
            if (!group.isPopulated()) {
                // mark group as populated
                group.setPopulated(true);
                // notify listener that data in group is needed
                contentListener.contentNeeded(groupPosition, group.getValue());
            }
            // create in progress view
            v = createInProgressComponent();
        }
        // Child views get the same state as their group.
        if (v instanceof ICollapsableItem) {
            notifyGroupView((ICollapsableItem) v, group.isExpanded(), groupPosition);
        }
        return v;
    }

    @Override
    public GroupData getGroup(int groupPosition) {
        return groups.get(groupPosition).getValue();
    }

    public ExpandSimpleGroup<GroupData, ChildData> getGroupRaw(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return (groups != null ? groups.size() : 0);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so hasStableIds holds only while groups are not reordered.
        return groupPosition;
    }

    /**
     * Group views implementing {@link ICollapsableItem} are notified about their state.
     * */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandSimpleGroup<GroupData, ChildData> group = getGroupRaw(groupPosition);
        View groupView = null;
        if (convertView == null) {
            groupView = createGroupView();
        } else {
            groupView = convertView;
            // Measured before reuse, because a newly created view has not been measured yet.
            measuredGroupViewHeight = groupView.getMeasuredHeight();
        }

        if (groupView instanceof ICollapsableItem) {
            // The state is applied before fillGroupView, so filling can rely on it.
            notifyGroupView((ICollapsableItem) groupView, group.isExpanded(), groupPosition);
        }
        fillGroupView(groupView, group.getValue());
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Expansion is kept in the group so it survives view recycling and can be read by
        // measureOffset.
        getGroupRaw(groupPosition).setExpanded(false);
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        getGroupRaw(groupPosition).setExpanded(true);
        super.onGroupExpanded(groupPosition);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int measureOffset(int position) {
        if (groups == null) {
            return 0;
        }
        int measuredOffset = 0;
        int measuredElements = 0;
        for (ExpandSimpleGroup<GroupData, ChildData> group : groups) {
            if (measuredElements > position) {
                break;
            }
            // mesure group
            measuredOffset += measuredGroupViewHeight;
            // increase measured elements counter
            measuredElements++;
            if (group.isExpanded()) {
                // group is expended also measure child
                if (group.getChildView() != null) {
                    // Only children with a cached view are counted, which happens only when
                    // holdChildViews is true.
                    if (measuredElements <= position) {
                        // measure normal child height
                        measuredOffset += group.getMeasuredChildHeight();
                        // increase measured elements counter
                        measuredElements++;
                    }
                }
            }
        }
        return measuredOffset;
    }

    /**
     * Creates simple child view.
     * 
     * @return simple child view.
     */
    public abstract View createChildView();

    /**
     * Creates simple group view.
     * 
     * @return simple group view.
     */
    public abstract View createGroupView();

    /**
     * Creates new in progress child view.
     * 
     * @return new in progress child view.
     */
    public abstract View createInProgressComponent();

    /**
     * Fill the simple item view with values.
     * 
     * @param view
     *            the view that needs to be filled, {@link #createChildView()} is used to retrieve it.
     * @param position
     *            the child position.
     * @param childData
     *            the child data.
     */
    public abstract void fillChildView(View view, int position, ChildData childData);

    /**
     * Fill the simple item view with values.
     * 
     * @param view
     *            the view that needs to be filled, {@link #createGroupView()} is used to retrieve it.
     * @param groupData
     *            the group data.
     */
    public abstract void fillGroupView(View view, GroupData groupData);

    /**
     * Check if view is instance of view that can handle concrete kind of child data.
     * 
     * @param view
     *            to be checked.
     * @return true if view can handle concrete ChildData or false otherwise.
     */
    public abstract boolean isMatureChildView(View view);
}
