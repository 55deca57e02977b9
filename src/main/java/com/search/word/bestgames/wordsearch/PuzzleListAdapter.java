/*
 * Feeds an ExpandableListView with puzzle packs as groups and their puzzles as children, drawing
 * each row from parallel lists indexed first by group position and then by child position. Group
 * rows show the pack icon, name, puzzle count and an arrow that follows the expanded state. Child
 * rows show the puzzle name, an optional best time and three star images graded from that time.
 * The lists are held by reference, so a caller that edits them and then calls notifyDataSetChanged
 * or setSelectedPosition gets rows redrawn with the new values. Row views are recycled through
 * small holder objects kept in each row's tag.
 */
package com.search.word.bestgames.wordsearch;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.search.word.bestgames.R;
import com.search.word.bestgames.data.ExtraColors;
import com.search.word.bestgames.data.StarDrawables;
import com.search.word.bestgames.util.DisplayInfo;
import com.search.word.bestgames.util.Logger;
import com.search.word.bestgames.util.ParityChecker;

import java.util.List;

public class PuzzleListAdapter extends BaseExpandableListAdapter {

    /**
     * Parallel lists: for every group g, childNames.get(g) and bestTimes.get(g) need an entry at
     * each child index the list asks for, or getChildView throws IndexOutOfBoundsException.
     */
    List<String> groupNames;
    List<List<String>> childNames;
    /**
     * An empty string marks a puzzle with no recorded time; any other entry must parse as a whole
     * number of seconds.
     */
    List<List<String>> bestTimes;
    Context context;
    /**
     * -1 means no selection; since list positions start at 0, no row is highlighted until
     * setSelectedPosition is called.
     */
    int selectedGroup = -1;
    int selectedChild = -1;
    float groupTextSize;
    float childTextSize;

    public PuzzleListAdapter(Context context, List<String> groupNames, List<List<String>> childNames, List<List<String>> bestTimes){
        this.context = context;
        this.groupNames = groupNames;
        this.childNames = childNames;
        this.bestTimes = bestTimes;

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        if(DisplayInfo.isTablet((Activity) context)){
            groupTextSize = 18;
            childTextSize = 18;
        }
        else{
            groupTextSize = 16;
            childTextSize = 16;
        }
    }

    public void setSelectedPosition(int groupPosition, int childPosition){
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        // Redraws the visible rows so the old selection loses its highlight and the new one gains
        // it.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNames.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only unique within a group, which the list tolerates because hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag, so anything set below carries over to the next puzzle this view shows
        // unless it is set again.
        if ( convertView == null ){
            convertView = LayoutInflater.from( context ).inflate( R.layout.child_item, null );
            holder = new ChildViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvPuzzleName);
            holder.bestTimeView = (TextView) convertView.findViewById(R.id.tvBestTime);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.ivLock);
            holder.starFirst = (ImageView) convertView.findViewById(R.id.ivStarFirst);
            holder.starSecond = (ImageView) convertView.findViewById(R.id.ivStarSecond);
            holder.starThird = (ImageView) convertView.findViewById(R.id.ivStarThird);
            convertView.setTag( holder );
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        //Coloring selected puzzle
        if(groupPosition == -1 || childPosition == -1 || groupPosition != selectedGroup || childPosition != selectedChild){
            // Every row except the one matching both selected indexes gets the darker background,
            // which also clears the highlight from a recycled row.
            convertView.setBackgroundColor(ExtraColors.containerBackgroundDark);
        }
        else{
            convertView.setBackgroundColor(ExtraColors.containerBackground);
        }

        holder.title.setText( childNames.get(groupPosition).get(childPosition) );
        holder.title.setTextSize(childTextSize);

        if(ParityChecker.isEvenUpToTen(groupPosition)){
            holder.lockIcon.setVisibility(View.GONE);
        }
        else{
            holder.lockIcon.setVisibility(View.GONE);
        }

        // Stays 0 when no time is recorded, which sends the star logic below to the branch that
        // sets all three stars to starDrawable0.
        int resultTime = 0;

        int timeMinutes = 0;
        int timeSeconds = 0;

        //Showing best time of a solved puzzle
        if(bestTimes.get(groupPosition).get(childPosition).isEmpty()){
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            holder.bestTimeView.setVisibility(View.GONE);
        }
        else {
            // Throws NumberFormatException if the stored text is not a plain integer.
            resultTime = Integer.parseInt(bestTimes.get(groupPosition).get(childPosition));

            // A time of 125 gives timeMinutes 2 and timeSeconds 5, shown as "2:5" because the
            // remainder is not zero-padded.
            timeSeconds = resultTime % 60;
            timeMinutes = resultTime / 60;

            holder.bestTimeView.setVisibility(View.VISIBLE);
            holder.bestTimeView.setText(context.getResources().getString(R.string.best_time) + "  " + timeMinutes + ":" + timeSeconds);
        }

        //Showing number of stars
        if(resultTime > 0) {
            if(resultTime < 25)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable3);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable3);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable3);
            }
            else if(resultTime < 50)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable3);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable3);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable2);
            }
            else if(resultTime < 75)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable3);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable3);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable1);
            }
            else if(resultTime < 100)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable3);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable3);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable0);
            }
            else if(resultTime < 125)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable3);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable2);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable0);
            }
            else if(resultTime < 150)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable3);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable1);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable0);

                // Logs the raw time, but only for the 125–149 band.
                Logger.logVerbose(String.valueOf(resultTime));
            }
            else if(resultTime < 175)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable3);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable0);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable0);
            }
            else if(resultTime < 200)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable2);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable0);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable0);
            }
            else if(resultTime < 225)
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable1);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable0);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable0);
            }
            else
            {
                holder.starFirst.setImageDrawable(StarDrawables.starDrawable0);
                holder.starSecond.setImageDrawable(StarDrawables.starDrawable0);
                holder.starThird.setImageDrawable(StarDrawables.starDrawable0);
            }
        }
        else
        {
            // Reached when no time is recorded, and also for a stored time of 0 or less.
            holder.starFirst.setImageDrawable(StarDrawables.starDrawable0);
            holder.starSecond.setImageDrawable(StarDrawables.starDrawable0);
            holder.starThird.setImageDrawable(StarDrawables.starDrawable0);
        }

        return convertView;
    }

    /**
     * Caches a child row's views in its tag so findViewById runs only when the row is first
     * inflated.
     */
    static class ChildViewHolder{
        TextView title;
        TextView bestTimeView;
        ImageView lockIcon;
        ImageView starFirst;
        ImageView starSecond;
        ImageView starThird;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from childNames, so bestTimes needs at least as many entries in each
        // group for getChildView to succeed.
        return childNames.get(groupPosition).size();
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if ( convertView == null ){
            convertView = LayoutInflater.from( context ).inflate( R.layout.parent_item, null );
            holder = new GroupViewHolder();
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.ivType);
            holder.packName = (TextView) convertView.findViewById(R.id.tvPackName);
            holder.puzzleTotal = (TextView) convertView.findViewById(R.id.tvPuzzleTotal);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.ivLock);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.ivArrow);
            convertView.setTag( holder );
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Group n uses the drawable named pack_n, so group 2 takes pack_2; a group with no icon of
        // its own shows none.
        int iconId = context.getResources().getIdentifier("pack_" + groupPosition, "drawable", context.getPackageName());

        // getIdentifier yields 0 for a missing name; checking it first avoids passing id 0 to
        // getDrawable, which would raise a not-found exception.
        holder.typeIcon.setImageDrawable(iconId == 0 ? null : context.getResources().getDrawable(iconId));
        holder.packName.setText(groupNames.get(groupPosition));
        holder.packName.setTextSize(groupTextSize);
        // The pack's puzzle count is followed by the localized label, so a pack with 20 names
        // shows 20 and then that label.
        holder.puzzleTotal.setText(childNames.get(groupPosition).size() + " " + context.getResources().getString(R.string.puzzles));

        // The arrow is set on every call because a recycled group view may have been built for a
        // row in the other state.
        if ( isExpanded ){
            holder.arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
        }else{
            holder.arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_right));
        }
        return convertView;
    }

    /**
     * Caches a group row's views in its tag, the same way ChildViewHolder does for child rows.
     */
    static class GroupViewHolder{
        ImageView typeIcon;
        TextView packName;
        TextView puzzleTotal;
        ImageView lockIcon;
        ImageView arrowIcon;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list not to rely on these position-based ids across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
