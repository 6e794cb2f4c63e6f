/*
 * Shows a truck's plate number on a button in a selection list. A tap goes to the
 * OnItemCheckedListener passed to the constructor, along with the adapter position and the plate
 * read from the bound data at click time.
 */
package com.rensarel.m.driver.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.lemon.view.adapter.BaseViewHolder;

import com.rensarel.m.driver.R;
import com.rensarel.m.driver.entity.TruckResponse;
import com.rensarel.m.driver.view.pop.TruckPlateSelectPopup;

public class TruckPlateSelectHolder extends BaseViewHolder<TruckResponse> {




    /**
     * May be null; the click handler checks it before calling.
     */
    TruckPlateSelectPopup.OnItemCheckedListener onItemCheckedListener;
    Button plateButton;

    public TruckPlateSelectHolder(ViewGroup parent, TruckPlateSelectPopup.OnItemCheckedListener onItemCheckedListener) {
        super(parent, R.layout.item_plate_layout);
        this.onItemCheckedListener=onItemCheckedListener;
    }



    @Override
    public void onInitializeView() {
        super.onInitializeView();
        plateButton=(Button)findViewById(R.id.btn_check_plate);
        // Set once here, the listener reads getData() on each click, so it follows whichever
        // record the row was last bound to.
        plateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemCheckedListener!=null){
                    onItemCheckedListener.onItemChecked(getAdapterPosition(),getData().plate_number);
                }
            }
        });
    }

    @Override
    public void setData(final TruckResponse object) {
        super.setData(object);
        // An empty plate clears the button text and returns early.
        if(TextUtils.isEmpty(object.plate_number)){
            plateButton.setText("");
            return;
        }
        plateButton.setText(object.plate_number);
    }

    @Override
    public void onItemViewClick(final TruckResponse object) {
        super.onItemViewClick(object);


    }
}
