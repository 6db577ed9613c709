/*
 * Holds the title text and background layout of one list row, looked up once so an adapter can
 * bind rows without repeated view searches.
 */
package net.midezo.yasea.demo.viewHolders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.midezo.yasea.demo.R;

public class ResolutionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTextView;

    public LinearLayout linearLayout;

    public ResolutionViewHolder(View view) {
        super(view);
        titleTextView = view.findViewById(R.id.titleTextView);
        // Both fields are null if the inflated row layout lacks the matching id.
        linearLayout = view.findViewById(R.id.parent_bg);

    }
}
