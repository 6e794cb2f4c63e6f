/*
 * Maps one data dictionary entry of the local dictionary_info table through ORMLite. Entries are
 * grouped by type, and each pairs a stored value with the text shown to the user.
 */
package com.rensarel.m.driver.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.velrevex.app.lib.bean.BaseEntity;

/**
 * 数据字典项：type 字典名（truck_length、truck_type、vehicle_license_plate_color、bank_type），value 值，display 显示文字
 */
@DatabaseTable(tableName = "dictionary_info")
public class DictionaryInfo extends BaseEntity {

    /**
     * Primary key supplied with the data rather than generated, so inserting a row requires an id.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField(columnName = "type")
    private String type;
    /**
     * The coded value of the entry; display holds the text that lists show for it.
     */
    @DatabaseField(columnName = "value")
    private String value;
    @DatabaseField(columnName = "display")
    private String display;

    public DictionaryInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
