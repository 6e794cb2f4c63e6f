/*
 * Holds a has-trucks flag and a truck list that is created on first use.
 */
package com.rensarel.m.driver.entity;

import java.util.ArrayList;
import java.util.List;

public class ConfirmGoods {
    public int isHaveTrucks;//0,无车辆，1，有车辆
    public List<ConfirmGoodsTrucks> trucks;

    /**
     * Makes the list on the first call, then appends. isHaveTrucks is not changed here.
     */
    public void setTrucks(String id, String plate_number){
        if(trucks == null){
            trucks = new ArrayList<>();
        }
        trucks.add(new ConfirmGoodsTrucks(id,plate_number));
    }
}
