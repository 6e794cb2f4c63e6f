/*
 * Describes one truck by id, plate, type, load, length and display names, all as strings.
 */
package com.rensarel.m.driver.entity;

public class ConfirmGoodsTrucks {
    public String id;
    public String plateNumber;
    public String truckType;
    public String loadWeight;
    public String length;
    public String lengthName;
    public String truckTypeName;

    public ConfirmGoodsTrucks() {
    }

    /**
     * Sets only id and plateNumber. Every other field stays null.
     */
    public ConfirmGoodsTrucks(String id, String plate_number) {
        this.id = id;
        this.plateNumber = plate_number;
    }

}
