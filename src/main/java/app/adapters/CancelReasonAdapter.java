/*
 * Lists cancellation reasons in a RecyclerView, one radio button per reason, checked when that
 * reason's flag is true. Each bind attaches two click listeners, one on the row and one on the
 * radio button, and both report the tapped reason and its position to listener. The adapter only
 * reads the flags. The list it was given is shared with the caller, so changes made there show
 * after the next bind.
 */
package app.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ids.LayoutResIds;
import app.ids.ViewIds;
import app.listeners.OptionSelectListener;
import app.payment.Result;

import java.util.List;

public class CancelReasonAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller; getItemCount and every bind read it directly.
     */
    public List<Result> reasons;
    /**
     * Both click listeners call this directly, so it has to be assigned before any row is tapped.
     */
    public OptionSelectListener listener;

    public CancelReasonAdapter(List<Result> optionList, Context context, AppCompatActivity activity) {
        this.reasons = optionList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CancelReasonViewHolder optionViewHolder = (CancelReasonViewHolder) holder;
        optionViewHolder.reasonText.setText(reasons.get(position).value);
        // The check is set both ways because holders are recycled; otherwise a check left from
        // another row would remain.
        if(reasons.get(position).flag) {
            optionViewHolder.radioButton.setChecked(true);
        }else{
            optionViewHolder.radioButton.setChecked(false);
        }
        // New listeners are made on each bind so they carry the current position, replacing those
        // from the holder's previous row.
        optionViewHolder.rootLayout.setOnClickListener(new CancelReasonRowClickListener(this, position));
        optionViewHolder.radioButton.setOnClickListener(new CancelReasonRadioClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResIds.item_cancellation_reason, parent, false);
        CancelReasonViewHolder option = new CancelReasonViewHolder(view);
        return option;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public class CancelReasonViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonText;
        public RadioButton radioButton;
        public LinearLayout rootLayout;

        public CancelReasonViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout)itemView.findViewById(ViewIds.linear_root_c_reason);
            reasonText = (TextView) itemView.findViewById(ViewIds.txt_cn_reason);
            radioButton = (RadioButton) itemView.findViewById(ViewIds.rb_cn_reason);
        }
    }
}
