/*
 * Binds search results into RecyclerView rows, each showing a meter number, a name and a
 * subscriber number. It keeps no copy of the data: both the count and each bind read the live list
 * of the SearchResultManager singleton. Tapping a row opens SearchShowOneResultActivity with that
 * row's subscriber number as ARG_ABONAT_NUMBER, and that activity shows a single subscriber.
 */
package edu.garvenex.fjsignes.comptalec.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.database.Abonat;
import edu.garvenex.fjsignes.comptalec.core_lib.manager.SearchResultManager;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * Starts the detail activity; SearchResultActivity passes itself here.
     */
    private Context mContext;

    public SearchResultAdapter(Context _context) {
        mContext = _context;
    }

    @Override
    public int getItemCount() {

        // The count is read afresh on every call, so it follows the manager's current list.
        return SearchResultManager.getInstance().getData().size();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_search_result, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Position i indexes the same list that getItemCount measures.
        Abonat item = SearchResultManager.getInstance().getData().get(i);

        viewHolder.meternumber.setText(item.getMeternumber());
        viewHolder.name.setText(item.getName());
        viewHolder.abonatnumber.setText(item.getAbonat());

        // Set on every bind, so a recycled holder's previous listener is replaced.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number back from the row's label, which was set from item.getAbonat()
                // above.
                String abonatnumber = ((TextView)v.findViewById(R.id.lresultabonatnumber)).getText().toString();
                Intent i = new Intent(mContext, SearchShowOneResultActivity.class);
                i.putExtra(Constants.ARG_ABONAT_NUMBER, abonatnumber);
                mContext.startActivity(i);
            }
        });


    }

    /**
     * Caches the three label lookups so that binding needs no findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView meternumber, abonatnumber, name;

        public ViewHolder(View v) {
            super(v);
            meternumber = v.findViewById(R.id.lresultsearchmeternumber);
            abonatnumber = v.findViewById(R.id.lresultabonatnumber);
            name = v.findViewById(R.id.lresultsearchname);

        }
    }

}
