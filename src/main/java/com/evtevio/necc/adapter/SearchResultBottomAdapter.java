/*
 * Lists search result models in a bottom panel, numbering rows from 1 and showing each name, its
 * rank in metres and a floor label. A tapped row becomes the selected position, and only the old
 * and new selected rows are rebound so their number badges switch background. The tap is then
 * reported through clickBig, and a tap on a row's navigation area through click. selectedPosition
 * goes back to -1 whenever replaceModels loads new results.
 */
package com.evtevio.necc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMModel;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.naviguy.necc.R;

import necc.app.core.util.AppUtils;

import java.util.List;

public class SearchResultBottomAdapter extends RecyclerView.Adapter<SearchResultBottomAdapter.ResultViewHolder> {

    private List<FMModel> models;
    private Context context;
    /**
     * Last tapped model, kept so clearSelection can call setSelected(false) on it.
     */
    private FMModel selectedModel;
    /**
     * -1 means no row is selected; bind compares each row's position with this value to choose the
     * badge background.
     */
    private int selectedPosition = -1;

    public SearchResultBottomAdapter(List<FMModel> models, Context context, FMMap map) {
        this.context = context;
        this.models = models;
        selectedPosition = -1;
    }

    /**
     * Maps group ids 1 to 4 to their _msg string resources; any other id gives an empty floor
     * label.
     */
    private String getGroupName(int group) {

        String groupName = "";
        switch (group) {
            case 1:
                groupName = context.getText(R.string.group1_msg).toString();
                break;
            case 2:
                groupName = context.getText(R.string.group2_msg).toString();
                break;
            case 3:
                groupName = context.getText(R.string.group3_msg).toString();
                break;
            case 4:
                groupName = context.getText(R.string.group4_msg).toString();
                break;
        }
        return groupName;
    }

    public void clearSelection() {
        if (selectedModel != null) {
            selectedModel.setSelected(false);
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.rv_result_item_bottom_layout, parent, false);
        return new ResultViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ResultViewHolder holder, final int position) {
        holder.bind(models.get(position), position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read from the holder's layout position at click time, not from the
                // position captured at bind.
                FMModel model = models.get(holder.getLayoutPosition());
                if (listener != null) {
                    // Selection moves only when a listener is set. The old position, if there is
                    // one, and the new one are both notified, so going from row 2 to row 5 rebinds
                    // rows 2 and 5 and one badge turns off as the other turns on.
                    int pos = selectedPosition;
                    selectedPosition = position;
                    if (pos >= 0) {
                        notifyItemChanged(pos);
                    }
                    notifyItemChanged(selectedPosition);
                    listener.clickBig(model);
                }

                // selectedModel is updated on each tap even without a listener, so clearSelection
                // acts on the last tapped model.
                if (!model.equals(selectedModel)) {
                    selectedModel = model;
                }
            }
        });

        // The navigation area is wired only when a listener exists at bind time.
        if (listener != null) {
            holder.navLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FMModel model = models.get(holder.getLayoutPosition());
                    listener.click(model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView numText;
        private TextView floorText;
        private RelativeLayout navLayout;

        public ResultViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_result_item_name);
            numText = (TextView) itemView.findViewById(R.id.tv_result_item_num);
            floorText = (TextView) itemView.findViewById(R.id.tv_result_item_floor);
            navLayout = (RelativeLayout) itemView.findViewById(R.id.s_t_nav);
        }

        public void bind(FMModel model, int position) {
            // The shown name comes from getName or getEname, chosen with AppUtils.isChinese for
            // this context.
            String name = FMapUtil.getRightString(model.getName(), model.getEname(), AppUtils.isChinese(context));
            // Rank is added in metres only when it is positive; rank 12 turns the name into
            // Name(12m).
            if (model.getRank() > 0) {
                name += "(" + model.getRank() + "m)";
            }
            nameText.setText(AppUtils.formatText(name));
            // Badge numbers start at 1, so position 0 shows 1.
            numText.setText(position + 1 + "");
            floorText.setText(getGroupName(model.getGroupId()));
            if (position == selectedPosition) {
                numText.setBackground(context.getDrawable(R.drawable.tv_num_selected_bg));
            } else {
                numText.setBackground(context.getDrawable(R.drawable.tv_num_bg));
            }
        }
    }

    public void replaceModels(List<FMModel> items) {
        // The list given to the constructor is cleared and refilled in place rather than replaced,
        // so whoever holds that list sees the new contents.
        this.models.clear();
        this.models.addAll(items);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public interface OnResultClickListener {

        void click(FMModel model);

        void clickBig(FMModel model);
    }

    private OnResultClickListener listener;

    public void setListener(OnResultClickListener listener) {
        this.listener = listener;
    }

}
