/*
 * Shows floor groups as a selectable list in a RecyclerView and highlights the row whose group id
 * equals selectedGroupId. A selection comes either from code through selectGroupById or from a
 * tap. Both paths store the id and then rebind every row, so only the matching label is marked
 * selected. A tap is also passed to an optional OnFloorClickListener with the tapped FMGroupInfo.
 */
package com.evtevio.necc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetor.android.map.FMGroupInfo;
import com.naviguy.necc.R;

import java.util.List;

public class FloorGroupAdapter extends RecyclerView.Adapter<FloorGroupAdapter.FloorViewHolder> {

    private Context context;
    private List<FMGroupInfo> groups;
    /**
     * Selection is kept as a group id, not a row position. The default 0 matches a row only if
     * some group in the list has id 0.
     */
    private int selectedGroupId = 0;

    public FloorGroupAdapter(int groupId, List<FMGroupInfo> groups, Context context) {
        this.groups = groups;
        this.context = context;
        this.selectedGroupId = groupId;
    }

    /**
     * Stores the id only when some group in the list carries it; an unknown id leaves the
     * selection and the rows unchanged. A full rebind is used so the row that was selected before
     * is cleared as well.
     */
    public void selectGroupById(int groupId) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId() == groupId) {
                selectedGroupId = groups.get(i).getGroupId();
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.rv_floor_item, parent, false);
        return new FloorViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(FloorViewHolder holder, int position) {
        holder.bind(groups.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap takes the same path as selectGroupById: store the id, rebind all rows,
                // then tell the listener if one is set.
                selectedGroupId = groups.get(position).getGroupId();
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.click(groups.get(position));
                }
            }
        });
    }

    private OnFloorClickListener clickListener;

    public void setClickListener(OnFloorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class FloorViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private View divider;

        public FloorViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.rf_tv);
            divider = itemView.findViewById(R.id.rf_dv);
        }

        public void bind(FMGroupInfo group, int position) {
            String groupName = "";
            // Only ids 1 to 4 have a name. Any other id leaves the label empty, but the label is
            // still made visible.
            switch (group.getGroupId()) {
                case 1:
                    groupName = context.getText(R.string.group1).toString();
                    break;
                case 2:
                    groupName = context.getText(R.string.group2).toString();
                    break;
                case 3:
                    groupName = context.getText(R.string.group3).toString();
                    break;
                case 4:
                    groupName = context.getText(R.string.group4).toString();
                    break;
            }
            label.setText(groupName);
            // Every row works out its selected state again on each bind, which is why rebinding
            // all rows is enough to move the highlight.
            label.setSelected(group.getGroupId() == selectedGroupId);
            label.setVisibility(View.VISIBLE);
            // Only the last row hides its divider; with 4 groups, the row at position 3 has none.
            divider.setVisibility(position == (groups.size() - 1) ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnFloorClickListener {

        void click(FMGroupInfo bean);
    }
}
