/*
 * Renders a navigation route as a list of steps, and each MapRoadItem picks its row type from
 * getCmd(). cmd 0 becomes a header row that shows only the road message, and every other cmd
 * becomes a step row. A step row picks an icon and builds a title and a value from string
 * resources and the item's messages, according to cmd. bindText then colours the two parts and
 * renders them as HTML in one TextView. Taps on step rows go to an optional OnRoadClickListener,
 * and replaceItems swaps in a whole new list and rebinds.
 */
package com.evtevio.necc.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ht.map_display.data.MapRoadItem;
import com.naviguy.necc.R;

import java.util.List;

public class RoadLineAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MapRoadItem> roadItems;

    public RoadLineAdapter(Context context, List<MapRoadItem> list) {
        this.context = context;
        this.roadItems = list;
    }

    @Override
    public int getItemCount() {
        return roadItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 is any step. onCreateViewHolder inflates a layout from this
        // value, while onBindViewHolder tells the rows apart by holder class, so the three must
        // agree.
        return roadItems.get(position).getCmd() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RoadHeadViewHolder) {
            ((RoadHeadViewHolder) holder).bind(roadItems.get(position));
        } else {
            RoadItemViewHolder itemViewHolder = (RoadItemViewHolder) holder;
            itemViewHolder.bind(roadItems.get(position));
            // Only step rows get a click listener, so header rows are not clickable through this
            // adapter.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click(roadItems.get(position));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.road_line_head, parent, false);
            return new RoadHeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.road_line_item, parent, false);
            return new RoadItemViewHolder(view);
        }
    }

    class RoadHeadViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public RoadHeadViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_route_name);
        }

        public void bind(MapRoadItem item) {
            nameText.setText(item.getRoadMsg());
        }
    }

    class RoadItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView valueText;

        public RoadItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_route_left);
            valueText = (TextView) itemView.findViewById(R.id.tv_route_item_value);
        }

        public void bind(MapRoadItem item) {

            String title = "";
            String value = "";

            // In each case, title and value end up holding the two halves of the row text, and
            // which half carries the item's road message depends on cmd. For example, cmd 100
            // shows the road message and then the more message, while the turn cases show the turn
            // word and then the road message.
            switch (item.getCmd()) {

                case 32:
                    icon.setBackgroundResource(R.drawable.route_icon_end);
                    value = context.getString(R.string.route_end);
                    // Two separate spaces are added between the route_line text and the road
                    // message.
                    title = context.getString(R.string.route_line) + " " + " " + item.getRoadMsg();
                    break;
                case 100:
                    icon.setBackgroundResource(R.drawable.route_icon_start);
                    title = item.getRoadMsg();
                    value = item.getMoreMsg();
                    break;
                case -1://上升
                    icon.setBackgroundResource(R.drawable.route_direction_elevator);
                    value = context.getString(R.string.nav_elevator_up);
                    title = context.getString(R.string.nav_arrive_to) + " " + item.getRoadMsg();
                    break;
                case -2://下降
                    icon.setBackgroundResource(R.drawable.route_direction_elevator);
                    value = context.getString(R.string.nav_elevator_down);
                    title = context.getString(R.string.nav_arrive_to) + " " + item.getRoadMsg();
                    break;
                case 1:
                    icon.setBackgroundResource(R.drawable.route_direction_line);
                    value = context.getString(R.string.route_line);//直行
                    title = item.getRoadMsg();
                    break;
                case 2:
                    icon.setBackgroundResource(R.drawable.route_direction_left);
                    title = context.getString(R.string.route_left);//左转
                    value = item.getRoadMsg();
                    // When the road message contains the route_line text, the title becomes the
                    // hou text, a space and the turn word, in place of the bare turn word. For cmd
                    // 2 that gives hou + " " + route_left.
                    String route_line = context.getString(R.string.hou) + " " + title;
                    if (item.getRoadMsg().contains(context.getString(R.string.route_line))) {
                        title = route_line;
                    }
                    break;
                case 3:
                    icon.setBackgroundResource(R.drawable.route_direction_leftfront);
                    title = context.getString(R.string.route_left_line);//左前转
                    value = item.getRoadMsg();
                    // route_line reuses the variable declared in the cmd 2 case, which compiles
                    // because a whole switch body is one scope. The same substitution is repeated
                    // for each turn cmd below.
                    route_line = context.getString(R.string.hou) + " " + title;
                    if (item.getRoadMsg().contains(context.getString(R.string.route_line))) {
                        title = route_line;
                    }
                    break;
                case 4:
                    icon.setBackgroundResource(R.drawable.route_direction_right);
                    title = context.getString(R.string.route_right);//右转
                    value = item.getRoadMsg();
                    route_line = context.getString(R.string.hou) + " " + title;
                    if (item.getRoadMsg().contains(context.getString(R.string.route_line))) {
                        title = route_line;
                    }
                    break;
                case 5:
                    icon.setBackgroundResource(R.drawable.route_direction_rightfront);
                    title = context.getString(R.string.route_right_line);//右前转
                    value = item.getRoadMsg();
                    route_line = context.getString(R.string.hou) + " " + title;
                    if (item.getRoadMsg().contains(context.getString(R.string.route_line))) {
                        title = route_line;
                    }
                    break;
                case 8://掉头
                    icon.setBackgroundResource(R.drawable.route_direction_turnaround);
                    title = context.getString(R.string.route_turn_around);
                    value = item.getRoadMsg();
                    route_line = context.getString(R.string.hou) + " " + title;
                    if (item.getRoadMsg().contains(context.getString(R.string.route_line))) {
                        title = route_line;
                    }
                    break;
                case 16:
                    icon.setBackgroundResource(R.drawable.route_direction_elevator);
                    title = context.getString(R.string.route_elevator);
                    value = item.getRoadMsg();
                    route_line = context.getString(R.string.hou) + " " + title;
                    if (item.getRoadMsg().contains(context.getString(R.string.route_line))) {
                        title = route_line;
                    }
                    break;
                // An unlisted cmd sets no icon and leaves title and value empty, so bindText gets
                // two empty strings.
                default:

                    break;
            }
            // left is true only for cmd 1, 100 and 32, and it swaps which part bindText shows
            // light and which dark.
            bindText(title, value, item.getCmd() == 1 || item.getCmd() == 100 || item.getCmd() == 32 ? true : false);
        }

        /**
         * With left true, the value is light grey #999999 and the title dark #4d4d4d; otherwise
         * the title is light and the value dark. Empty parts are not wrapped in a font tag, but
         * the two-space separator is always added. For example, cmd 4 with road message X gives
         * the title in #999999, then the separator, then X in #4d4d4d.
         */
        public void bindText(String title, String value, boolean left) {
            if (!TextUtils.isEmpty(value)) {
                String colorLine = "<font color=\"" + (left ? "#999999" : "#4d4d4d") + "\">" + value + "</font>";
                value = "" + colorLine;
            }

            if (!TextUtils.isEmpty(title)) {
                String colorLine = "<font color=\"" + (left ? "#4d4d4d" : "#999999") + "\">" + title + "</font>";
                title = colorLine + "";
            }
            // API 24 and later take the mode flag; older versions only offer the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {
                valueText.setText(Html.fromHtml(title + "  " + value, Html.FROM_HTML_MODE_LEGACY));
            } else {
                valueText.setText(Html.fromHtml(title + "  " + value));
            }
        }
    }

    /**
     * The given list is kept by reference, not copied, and all rows are rebound.
     */
    public void replaceItems(List<MapRoadItem> dataList) {
        this.roadItems = dataList;
        notifyDataSetChanged();
    }

    public interface OnRoadClickListener {
        void click(MapRoadItem item);
    }

    private OnRoadClickListener listener;

    public void setListener(OnRoadClickListener listener) {
        this.listener = listener;
    }


}
