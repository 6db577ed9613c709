/*
 * Feeds a RecyclerView with resolution rows, showing each entry's height as a label such as "720p"
 * and reporting taps to a ResulationListener. The adapter keeps one tapped index and a flag passed
 * in at construction; binding compares both to choose each label's colour, and setSelectedColor
 * changes the flag and rebinds every row.
 */
package net.midezo.yasea.demo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.midezo.yasea.demo.R;
import net.midezo.yasea.demo.interfaces.ResulationListener;
import net.midezo.yasea.demo.models.ResulationModel;
import net.midezo.yasea.demo.viewHolders.ResolutionViewHolder;

public class QualityAdapter extends RecyclerView.Adapter<ResolutionViewHolder> {

    private List<ResulationModel> list;
    private Context context;

    private  ResulationListener mResulationListener;

    private boolean isPositionSelected ;

    /**
     * Index of the last tapped row; it starts at 0, so the first row is the highlighted one until
     * a tap changes it.
     */
    private int row_index = 0;

    public QualityAdapter( Context context, List<ResulationModel> list, ResulationListener mResulationListener, boolean isPositionSelected) {
        this.list = list;
        this.context = context;
        this.isPositionSelected = isPositionSelected;
        this.mResulationListener = mResulationListener;


    }

    @Override
    public ResolutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resolution_row, parent, false);
        return new ResolutionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ResolutionViewHolder holder,  @SuppressLint("RecyclerView") final int position) {


        // A model with height 1080 shows "1080p"; the width is not displayed but is passed on when
        // the row is tapped.
        holder.titleTextView.setText(list.get(position).getHeight() + "p");

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this field changes here and no rebind is requested, so colours follow the
                // new index the next time rows are bound, such as after setSelectedColor.
                row_index = position;
                mResulationListener.setCameraQulaity(list.get(position).getWidth(), list.get(position).getHeight(), holder.titleTextView, position, row_index );
            }
        });


        // Highlight the current row only while no explicit selection is active
        if (row_index == position) {
            if (isPositionSelected == false) {

                holder.titleTextView.setTextColor(context.getResources().getColor(R.color.toggle_btn_select));
            } else {
                holder.titleTextView.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.white));

        }
    }


    public void setSelectedColor( boolean isPositionSelected){
        this.isPositionSelected = isPositionSelected;
        // Rebinds all rows so each one recomputes its colour from the new flag.
        notifyDataSetChanged();

    }
    @Override
    public int getItemCount() {
        return list.size();
    }


}
